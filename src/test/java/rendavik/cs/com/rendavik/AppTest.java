package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rendavik.cs.com.rendavik.log.CrashHandler;
import rendavik.cs.com.rendavik.log.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends TestSupport {

    /** J1: the launcher's splash leads to MainActivity, whose login dialog signs in and loads the game. */
    @Test
    public void start() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(RuntimeEnvironment.getApplication(), CSGameSDK.mContext);
        ActivityController<CSH5SplashActivity> splash = Robolectric.buildActivity(CSH5SplashActivity.class).setup();
        System.out.println("splash: " + splash.get().getTitle());
        waitFor(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView web = main.findViewById(R.id.webview);
        waitFor(() -> loginDialog() != null && loginDialog().isShowing());
        System.out.println("page: " + url(web));
        System.out.println("dialog: LoginDialog over the page");
        assertTrue(url(web).contains("cp_login.php?gid=1001"));

        signIn("player1", "secret1");
        waitFor(() -> url(web).contains("/h5/play.php"));
        System.out.println("game: " + url(web).split("&session_id=")[0] + "&session_id=...");
        assertTrue(url(web).matches(".*/h5/play.php\\?title=rendavik.cs.com.rendavik&device_imei=.+&referer=&lm=&session_id=sess-player1-.*"));
    }
}
