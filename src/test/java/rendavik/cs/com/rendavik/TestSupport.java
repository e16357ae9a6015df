/*
 * Base class for the app's Robolectric tests. JUnit calls startServer before each test and
 * stopServer after it, so each test gets its own GameServer in server. stopServer also clears two
 * static CSMasterSDK flags, because static fields outlive a test. The static helpers drive the
 * main looper (startMain, waitFor), read the last URL a WebView loaded, and find the most recent
 * LoginDialog and its views by resource name. loginDialog and signIn need a LoginDialog to have
 * been shown first, for example by startMain.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cs.csgamesdk.widget.LoginDialog;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/** Starts the game-server stand-in for each test and drives the main looper. */
public abstract class TestSupport {
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared after the test, so a value set by one test cannot change the next.
        CSMasterSDK.paid = false;
        CSMasterSDK.platformQuitUI = false;
    }

    /** Runs the main looper (advancing its clock) until the condition holds, for at most 50 looper seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round advances the looper clock 100 ms, then checks. A condition that is already
        // true still costs one idle round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real 20 ms pause, about 10 s over all rounds, gives threads outside the
                // looper time to deliver server answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws an AssertionError, which ends the test.
        fail("condition not met in time");
    }

    protected static String url(WebView webView) {
        // The cast assumes getView() returns a platform android.webkit.WebView, whose Robolectric
        // shadow records the last URL passed to loadUrl.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String name) {
        // The id is looked up by name in the app's package, so no R constant is needed. The
        // unchecked cast means a wrong view type only fails at the caller.
        return (T) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that onCreate or onResume posted to the main looper, so its views are ready
        // when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The login dialog shown last. */
    protected static LoginDialog loginDialog() {
        LoginDialog last = null;
        // Shown dialogs are scanned in order, and the last LoginDialog wins. The result is null if
        // none was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = dialog instanceof LoginDialog ? (LoginDialog) dialog : last;
        }
        return last;
    }

    protected static void signIn(String userName, String password) {
        LoginDialog dialog = loginDialog();
        ((EditText) view(dialog, "et_login_username")).setText(userName);
        ((EditText) view(dialog, "et_login_password")).setText(password);
        // The click only starts the login, so callers wait for its result with waitFor.
        view(dialog, "btn_login_login").performClick();
    }
}
