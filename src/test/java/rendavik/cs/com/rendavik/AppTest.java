/*
 * Robolectric tests that run the app end to end: the splash hands over to MainActivity, whose web
 * view loads the cp_login page, exposes the MasterSDK and QQMember JavaScript objects and shows
 * the SDK's login dialog, after which signing in loads the play page. Each test starts from
 * startMain or a built activity and acts through the bridges, dialogs, back key or lifecycle. It
 * then checks loaded URLs, toasts, dialogs, cookies, stored preferences and the calls logged under
 * the CSMasterSDK tag. Page loads and server answers arrive asynchronously, so steps wait on
 * conditions with waitFor before asserting.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.smtt.sdk.CookieManager;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rendavik.cs.com.rendavik.app.CSMasterWebviewActivity;
import rendavik.cs.com.rendavik.app.QQMembers;
import rendavik.cs.com.rendavik.app.YsdkUtil;
import rendavik.cs.com.rendavik.common.Constants;

import rendavik.cs.com.rendavik.log.CrashHandler;
import rendavik.cs.com.rendavik.log.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends TestSupport {

    /** The launcher's splash leads to MainActivity, whose login dialog signs in and loads the game. */
    @Test
    public void start() {
        // The application class and the crash handler must already be installed before any
        // activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(RuntimeEnvironment.getApplication(), CSGameSDK.mContext);
        ActivityController<CSH5SplashActivity> splash = Robolectric.buildActivity(CSH5SplashActivity.class).setup();
        System.out.println("splash: " + splash.get().getTitle());
        // The splash closes itself; the intent it started is then replayed into MainActivity so
        // whatever it carries reaches the real screen.
        waitFor(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView web = main.findViewById(R.id.webview);
        // The login dialog appears over the page, so the cp_login URL is checked only once the
        // dialog shows.
        waitFor(() -> loginDialog() != null && loginDialog().isShowing());
        System.out.println("page: " + url(web));
        System.out.println("dialog: LoginDialog over the page");
        assertTrue(url(web).contains("cp_login.php?gid=1001"));

        signIn("player1", "secret1");
        waitFor(() -> url(web).contains("/h5/play.php"));
        System.out.println("game: " + url(web).split("&session_id=")[0] + "&session_id=...");
        // The play URL must carry the package name as title, a device_imei of at least one
        // character, empty referer and lm, and a session id starting with sess-player1-, the
        // account just used.
        assertTrue(url(web).matches(".*/h5/play.php\\?title=rendavik.cs.com.rendavik&device_imei=.+&referer=&lm=&session_id=sess-player1-.*"));
    }

    /** Full screen, the SDK set up, the bridge added, the cp_login page loaded and the SDK login shown. */
    @Test
    public void mainScreen() {
        MainActivity main = startMain();
        // Each flag is tested by masking: a non-zero AND means the bit is set.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((main.getWindow().getAttributes().systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        WebView web = main.findViewById(R.id.webview);
        assertEquals("http://portal.example/h5/cp_login.php?gid=1001&channel=csmaster", url(web));
        assertTrue(bridge(main, "MasterSDK") instanceof YsdkUtil);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        // A portal.example address returns false and loads in place; the ads.example one returns
        // true and is handed to another activity with that address as its data.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://portal.example/h5/news.php"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://ads.example/x"));
        assertEquals("https://ads.example/x", shadowOf(main).getNextStartedActivity().getDataString());
        // Matches the gid=1001 in the loaded URL.
        assertEquals("1001", CSGameSDK.mGameParams.getGameId());
        assertTrue(loginDialog().isShowing());
    }

    /** An empty game id only shows the toast. */
    @Test
    public void emptyGameId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is changed before startMain because the id is read while the activity
        // starts; an empty id stops both the page load and the login dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("APPGAME_APPID", "");
        MainActivity main = startMain();
        assertEquals("游戏id不能为空,请在配置中填写", ShadowToast.getTextOfLatestToast());
        assertNull(url(main.findViewById(R.id.webview)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A failed sign-in; the page's login; an empty or "[]" answer loads the kept game URL. */
    @Test
    public void loginToGame() throws Exception {
        MainActivity main = startMain();
        WebView web = main.findViewById(R.id.webview);
        // Backing out of the login dialog counts as a failed login and shows the failure toast.
        loginDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        signIn("player2", "secret2");
        waitFor(() -> url(web).contains("/h5/play.php"));
        String kept = url(web);
        assertNotNull(bridge(main, "QQMember"));

        // The sdk.php answer is replaced by "[]", and the page is blanked first so the wait can
        // only succeed when the kept game URL is loaded again.
        server.overrides.put("sdk.php", "[]");
        web.loadUrl("about:blank");
        ((YsdkUtil) bridge(main, "MasterSDK")).csMasterLogin();
        waitFor(() -> kept.equals(url(web)));

        // Port 1 on the loopback address normally refuses connections, so the request fails; the
        // dialog closes and the page stays blank.
        Constants.URL_GET_GAMEURL = "http://127.0.0.1:1/h5/api/sdk.php?";
        web.loadUrl("about:blank");
        ((YsdkUtil) bridge(main, "MasterSDK")).csMasterLogin();
        waitFor(() -> !loginDialog().isShowing());
        // The sleep and idle let any late callback from the failed request run before the page is
        // checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", url(web));
    }

    /** The page's pay shows the SDK's answer, unpaid unless a test sets it paid. */
    @Test
    public void pay() {
        MainActivity main = startMain();
        YsdkUtil sdk = (YsdkUtil) bridge(main, "MasterSDK");
        String order = "{\"product\":\"60元宝\",\"amount\":\"6\",\"sid\":\"7\",\"coin_radio\":\"10\"}";
        // CSMasterSDK.paid is false at first, so the first request shows the failure toast and the
        // second, made after the flag is set, shows the success one.
        sdk.csMasterPay(order, "");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        CSMasterSDK.paid = true;
        sdk.csMasterPay(order, "");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** The page's switch account and the float menu's clear cookies, reload cp_login and log in again. */
    @Test
    public void switchAccount() {
        MainActivity main = startMain();
        WebView web = main.findViewById(R.id.webview);
        signIn("player1", "secret1");
        waitFor(() -> url(web).contains("/h5/play.php"));
        // A cookie is planted so the switch can be seen to clear it.
        CookieManager.getInstance().setCookie(server.base, "game=1");

        ((YsdkUtil) bridge(main, "MasterSDK")).masterSwitchAccount();
        // After masterSwitchAccount the planted cookie is gone and cp_login reloads on the
        // wvw.game.example host, unlike the float menu path below, which reloads the
        // portal.example page.
        assertNull(CookieManager.getInstance().getCookie(server.base));
        assertEquals("https://wvw.game.example/h5/cp_login.php?gid=1001&channel=csmaster", url(web));
        waitFor(() -> loginDialog().isShowing());
        signIn("player1", "secret1");
        waitFor(() -> url(web).contains("/h5/play.php"));

        // The switch listener is read by reflection; a failure with another code leaves the game
        // page in place.
        CSMasterCallBack<CSMasterGotUserInfo> listener = ReflectionHelpers.getField(main, "switchCallback");
        listener.onFailed(new CSMasterErrorInfo(-1, "other"));
        assertTrue(url(web).contains("/h5/play.php"));
        CookieManager.getInstance().setCookie(server.base, "game=1");
        FloatMenuManager.getInstance().switchAccount();
        assertNull(CookieManager.getInstance().getCookie(server.base));
        assertEquals("http://portal.example/h5/cp_login.php?gid=1001&channel=csmaster", url(web));
        waitFor(() -> loginDialog().isShowing());
    }

    /** The role is handed to the SDK; bad JSON is caught. */
    @Test
    public void submitUserInfo() {
        MainActivity main = startMain();
        YsdkUtil sdk = (YsdkUtil) bridge(main, "MasterSDK");
        // Only this well-formed role with an id is stored; the truncated JSON and the id-less
        // object are absorbed without throwing and overwrite nothing, as the three reads show.
        sdk.submitUserInfo("{\"name\":\"hero\",\"id\":\"9\",\"_sid\":\"7\",\"level\":\"30\",\"server_name\":\"S7\"}");
        sdk.submitUserInfo("{\"name\":\"broken\"");
        sdk.submitUserInfo("{\"name\":\"no id\"}");
        // These reads use the SDK's own SharedPreferenceUtil, with keys as they stand, including
        // cs__server_id.
        assertEquals("hero", SharedPreferenceUtil.getPreference(main, "cs_role_name", ""));
        assertEquals("7", SharedPreferenceUtil.getPreference(main, "cs__server_id", ""));
        assertEquals("30", SharedPreferenceUtil.getPreference(main, "cs_role_level", ""));
    }

    /** The member page opens in CSMasterWebviewActivity; closing it shows the VIP card; onClip copies. */
    @Test
    public void qqMember() {
        MainActivity main = startMain();
        WebView web = main.findViewById(R.id.webview);
        signIn("player1", "secret1");
        waitFor(() -> url(web).contains("/h5/play.php"));
        QQMembers members = (QQMembers) bridge(main, "QQMember");
        members.onQQMember("hero", "7");
        // The member page is launched asynchronously, so the test polls for the next started
        // activity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CSMasterWebviewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is built from the server base, gid 1001, the sid passed in and the
        // signed-in account as openid; the role name is also sent to qqvip.php.
        assertEquals(server.base + "/h5/qqvip_page.php?gid=1001&sid=7&openid=player1", page.getStringExtra("url"));
        assertEquals("hero", server.received.get("qqvip.php").get("role"));

        CSMasterWebviewActivity vip = Robolectric.buildActivity(CSMasterWebviewActivity.class, page).setup().get();
        android.webkit.WebView vipWeb = vip.findViewById(R.id.webview);
        assertEquals(page.getStringExtra("url"), shadowOf(vipWeb).getLastLoadedUrl());
        // With two history entries the close button keeps the activity open; the back key then
        // finishes it.
        shadowOf(vipWeb).pushEntryToHistory("a");
        shadowOf(vipWeb).pushEntryToHistory("b");
        vip.findViewById(R.id.cs_close).performClick();
        assertFalse(vip.isFinishing());
        vip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(vip.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the member page makes the game page run QQVIPCardShow.
        assertEquals("javascript:QQVIPCardShow()", url(web));

        members.onClip("CODE-42");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // onClip puts the text on the clipboard as the first item and shows a toast with the
        // copied text.
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制了文本:CODE-42", ShadowToast.getTextOfLatestToast());
    }

    /** The game's own quit dialog, or the platform's quit UI. */
    @Test
    public void back() {
        MainActivity main = startMain();
        // By default back shows the game's own confirm dialog, and its negative button keeps the
        // activity open.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        // With platformQuitUI set, accepting the shown dialog finishes the activity and destroySDK
        // is logged.
        CSMasterSDK.platformQuitUI = true;
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(sdkLog().contains("destroySDK"));
    }

    /** Lifecycle, results and intents reach the SDK. */
    @Test
    public void lifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent request = new Intent(Intent.ACTION_PICK);
        controller.get().startActivityForResult(request, 1);
        // receiveResult delivers the result for the request started with code 1, which produces
        // onActivityResult.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        controller.newIntent(new Intent()).configurationChange(new Configuration())
                .pause().saveInstanceState(new Bundle()).stop().restart().destroy();
        // The expected list is every SDK call from onCreate on, in order; onStart appears twice
        // because restart is followed by a start.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onActivityResult", "onNewIntent",
                "onConfigurationChanged", "onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart", "onDestroy"),
                sdkLog());
    }

    /**
     * The JavaScript objects are looked up, by the name the page uses, on the
     * android.webkit.WebView that getView returns.
     */
    private static Object bridge(MainActivity main, String name) {
        return shadowOf((android.webkit.WebView) ((WebView) main.findViewById(R.id.webview)).getView())
                .getJavascriptInterface(name);
    }

    /**
     * Collects the messages logged under the CSMasterSDK tag, in order, for comparison with
     * expected call names.
     */
    private static List<String> sdkLog() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CSMasterSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
