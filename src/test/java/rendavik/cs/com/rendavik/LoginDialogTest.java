/*
 * Robolectric tests for the SDK's LoginDialog as MainActivity shows it. They cover saved accounts
 * prefilled and offered for this game only, the account dropdown and password field, and refused,
 * emulator and automatic logins. They also cover the other entry points, the chain of dialogs
 * after a successful login, and shake toggling the float menu. Saved accounts are written to
 * preferences under cslogin, with LogoutTag, before startMain, because the dialog reads them as it
 * opens. Server answers are swapped per endpoint through server.overrides and requests are checked
 * through server.received, while dialogs that open in turn are awaited one at a time with shown.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSBindMobileNoticeDialog;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.CSBulletinDialog;
import com.cs.csgamesdk.widget.CSInviteCodeDialog;
import com.cs.csgamesdk.widget.CSLoginSuccessDialog;
import com.cs.csgamesdk.widget.CertificationDialog;
import com.cs.csgamesdk.widget.FindPasswordDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.PlainDialog;
import com.cs.csgamesdk.widget.QQLoginDialog;
import com.cs.csgamesdk.widget.RegisterDialog;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends TestSupport {
    /**
     * Three accounts, two for game 1001 and one for 2002; only the 1001 ones count, so the
     * dropdown gets two entries, and the last of them, player2, is the one prefilled.
     */
    private static final String TWO_ACCOUNTS = "[{\"userName\":\"player1\",\"password\":\"secret1\",\"gameid\":\"1001\"},"
            + "{\"userName\":\"other\",\"password\":\"x\",\"gameid\":\"2002\"},"
            + "{\"userName\":\"player2\",\"password\":\"secret2\",\"gameid\":\"1001\"}]";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * LogoutTag true leaves the dialog waiting for input; false makes it sign in the last account
     * at once, as autoLogin checks.
     */
    private void saveAccounts(String json, boolean loggedOut) {
        SharedPreferenceUtil.savePreference(app, "cslogin", json);
        SharedPreferenceUtil.savePreference(app, "LogoutTag", loggedOut);
    }

    /**
     * Polls until the newest dialog is of the given type and showing, then returns it; only the
     * newest dialog is looked at, so a chain has to be dismissed step by step.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The game's last account filled in, the "more" arrow for two of them, the red marquee. */
    @Test
    public void open() {
        saveAccounts(TWO_ACCOUNTS, true);
        startMain();
        LoginDialog dialog = loginDialog();
        // player2 is the last 1001 entry; the 2002 account is skipped.
        assertEquals("player2", ((EditText) view(dialog, "et_login_username")).getText().toString());
        assertEquals("secret2", ((EditText) view(dialog, "et_login_password")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "img_login_more").getVisibility());
        TextView marquee = view(dialog, "tvMarqueeOne");
        // The marquee text arrives from the server after the dialog opens, so it is awaited before
        // its text and red colour are checked.
        waitFor(() -> marquee.getText().length() > 0);
        assertEquals("loginBox: 游戏1001欢迎你", marquee.getText().toString());
        assertEquals(Color.parseColor("#ec414d"), marquee.getCurrentTextColor());
    }

    /** One saved account of this game: no "more" arrow. */
    @Test
    public void oneAccountHasNoMoreArrow() {
        // Only one 1001 account remains once the 2002 entry is ignored, which hides the arrow.
        saveAccounts("[{\"userName\":\"player1\",\"password\":\"secret1\",\"gameid\":\"1001\"},"
                + "{\"userName\":\"other\",\"password\":\"x\",\"gameid\":\"2002\"}]", true);
        startMain();
        assertEquals(View.GONE, view(loginDialog(), "img_login_more").getVisibility());
    }

    /** Status "0" saves the session, calls back, and runs the chain of dialogs to the loginHint notice. */
    @Test
    public void loginChain() {
        MainActivity main = startMain();
        // Turning on the red bag adds the invite code dialog to the chain.
        CSGameSDK.mGameParams.setSdk_red_bag_open(true);
        signIn("player1", "secret1");
        // Stripping the greeting prefix leaves just the account name.
        assertEquals("player1", shown(CSLoginSuccessDialog.class).getText().replace("欢迎回来，", ""));
        WebView web = main.findViewById(R.id.webview);
        waitFor(() -> url(web) != null && url(web).contains("/h5/play.php"));
        // A successful login stores LogoutTag false, which is the state that autoLogin uses to
        // sign in without input.
        assertEquals(false, SharedPreferenceUtil.getPreference(app, "LogoutTag", true));
        assertEquals("player1", SharedPreferenceUtil.getPreference(app, "userName", ""));
        assertEquals("csh5", SharedPreferenceUtil.getPreference(app, "referer", ""));
        // One session id ties the stored values together: the play URL ends with it, the JWT is
        // jwt.<id> and the cookie is cs_auth=<id>;.
        String session = (String) SharedPreferenceUtil.getPreference(app, "session_id", "");
        assertTrue(url(web).endsWith("&session_id=" + session));
        assertEquals("jwt." + session, SharedPreferenceUtil.getPreference(app, "jwt_token", ""));
        assertEquals("cs_auth=" + session + ";", SharedPreferenceUtil.getPreference(app, "LOGIN_COOKIE", ""));
        // The login history is awaited until it holds exactly one entry, and the saved account for
        // this game keeps the typed password.
        waitFor(() -> CommonUtil.getAllAccount("csloginhistory").size() == 1);
        assertEquals("secret1", CommonUtil.getLastAccountFormGameid("cslogin").getPassword());

        // The chain runs invite code, float menu, launch bulletin, bind mobile notice, real-name
        // dialog and last the loginHint notice; each is dismissed before the next is awaited.
        shown(CSInviteCodeDialog.class).dismiss();
        assertTrue(FloatMenuManager.getInstance().isShowing());
        assertEquals("INV-player1", SharedPreferenceUtil.getPreference(app, "cs_red_bag_invite_code", ""));
        assertEquals("启动公告\n游戏1001今日开服", shown(CSBulletinDialog.class).getText());
        // The bulletin is closed through the latest dialog because only its text was kept above.
        ShadowDialog.getLatestDialog().dismiss();
        shown(CSBindMobileNoticeDialog.class).dismiss();
        shown(CertificationDialog.class).dismiss();
        waitFor(() -> "loginHint: 游戏1001欢迎你".equals(((PlainDialog) ShadowDialog.getLatestDialog()).getText()));
    }

    /** A notice switched off or shown often enough is skipped; the chain goes on to the real-name dialog. */
    @Test
    public void noticesSkipped() {
        // The launch notice has already been shown 3 times against a show_times of 2, and
        // bindPhone is off, so both are skipped.
        SharedPreferenceUtil.savePreference(app, "launchNotice_show_num", 3);
        server.overrides.put("dialog_pop_rule.php", "{\"status\":\"1\",\"data\":{\"launchNotice\":{\"is_on\":\"1\","
                + "\"show_times\":2},\"bindPhone\":{\"is_on\":\"0\"},\"realname\":{\"is_on\":\"1\",\"is_force_open\":1}}}");
        startMain();
        signIn("player1", "secret1");
        // is_force_open 1 makes the real-name dialog uncancelable.
        assertFalse(shadowOf(shown(CertificationDialog.class)).isCancelable());
        // Neither the notice endpoint nor the red-bag index was requested.
        assertNull(server.received.get("notice.php"));
        assertNull(server.received.get("api.php#index"));
    }

    /** An empty marquee or red-bag answer, or both red-bag switches off, go on to the launch notice. */
    @Test
    public void unusableAnswers() {
        // An empty marquee answer must not stop the flow.
        server.overrides.put("login_marquee.php#loginBox", "");
        // Each pass starts over with a red-bag answer that is either empty or has both switches
        // "0", and in both cases the chain still reaches the bulletin.
        for (String redBag : new String[]{"", "{\"status\":\"0\",\"data\":{\"redbagSwitch\":\"0\",\"shareSwitch\":\"0\"}}"}) {
            server.overrides.put("api.php#index", redBag);
            startMain();
            CSGameSDK.mGameParams.setSdk_red_bag_open(true);
            signIn("player1", "secret1");
            shown(CSBulletinDialog.class).dismiss();
        }
    }

    /** A wrong password or an empty name: onFailure and the server's message; the dialog stays. */
    @Test
    public void loginRefused() {
        startMain();
        signIn("player1", "wrong");
        // The server's message is awaited, and showedToast then searches every toast shown so far
        // to confirm the failure toast appeared too.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("登录失败"));
        assertTrue(loginDialog().isShowing());
        // An empty name is answered with its own message.
        signIn("", "secret1");
        waitFor(() -> "用户名不能为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An emulator may neither log in nor register. */
    @Test
    public void emulatorRefused() {
        // This generic fingerprint marks the device as an emulator.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:user/release-keys");
        startMain();
        signIn("player1", "secret1");
        assertEquals("暂不支持模拟器", ShadowToast.getTextOfLatestToast());
        view(loginDialog(), "txt_login_register").performClick();
        // Two toasts are shown, one for the sign-in and one for register, and login.php never
        // receives a request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(loginDialog().isShowing());
        assertNull(server.received.get("login.php"));
    }

    /** The last account signs in on show; a failed auto login calls no onFailure. */
    @Test
    public void autoLogin() {
        // LogoutTag false signs in the last 1001 account, player2, without any input.
        saveAccounts(TWO_ACCOUNTS, false);
        WebView web = startMain().findViewById(R.id.webview);
        waitFor(() -> url(web).contains("/h5/play.php"));
        assertEquals("player2", CSGameSDK.userName);

        // With a stale password the server's error is shown, but not the failure toast that
        // onFailure would bring.
        saveAccounts("[{\"userName\":\"player1\",\"password\":\"old\",\"gameid\":\"1001\"}]", false);
        startMain();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("登录失败"));
    }

    /** Register, forgot password, QQ login and customer service. */
    @Test
    public void otherEntries() {
        MainActivity main = startMain();
        view(loginDialog(), "txt_login_forget_password").performClick();
        shown(FindPasswordDialog.class).dismiss();
        view(loginDialog(), "txt_login_service").performClick();
        // Customer service opens CSServerActivity with type kefu and reports the game id to
        // kefu_report.php.
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(CSServerActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("kefu", service.getStringExtra("type"));
        waitFor(() -> server.received.containsKey("kefu_report.php"));
        assertEquals("1001", server.received.get("kefu_report.php").get("game_id"));

        view(loginDialog(), "img_login_qqlogin").performClick();
        String qq = shown(QQLoginDialog.class).getText();
        // The parameters are URL-encoded, with %3D for = and %26 for &, so gid=1001, referer=csh5
        // and platform=3 sit inside _9377_param.
        assertTrue(qq.startsWith("https://sdk.gameplatform.example/api/qq.php?_qq_action=login&app=1&_9377_param=gid%3D1001%26"));
        assertTrue(qq.contains("%26referer%3Dcsh5%26platform%3D3%26"));
        // The login dialog hides while the other dialog takes over.
        assertFalse(loginDialog().isShowing());

        // A fresh start is needed to get a visible login dialog for trying register.
        startMain();
        view(loginDialog(), "txt_login_register").performClick();
        shown(RegisterDialog.class);
        assertFalse(loginDialog().isShowing());
    }

    /** The dropdown lists this game's accounts; a pick fills both fields. */
    @Test
    public void moreAccounts() {
        saveAccounts(TWO_ACCOUNTS, true);
        startMain();
        LoginDialog dialog = loginDialog();
        ImageView more = view(dialog, "img_login_more");
        // Opening the dropdown flips the arrow to cs_login_moreup, and the list holds only the two
        // 1001 accounts.
        more.performClick();
        assertEquals(resource("cs_login_moreup"), shadowOf(more.getDrawable()).getCreatedFromResId());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Picking the first entry fills player1's name and password, closes the popup and flips
        // the arrow back.
        list.performItemClick(null, 0, 0);
        assertEquals("player1", ((EditText) view(dialog, "et_login_username")).getText().toString());
        assertEquals("secret1", ((EditText) view(dialog, "et_login_password")).getText().toString());
        assertFalse(popup.isShowing());
        assertEquals(resource("cs_login_moredown"), shadowOf(more.getDrawable()).getCreatedFromResId());
    }

    /** Show/hide password; the modify-password broadcast updates the same user only. */
    @Test
    public void passwordField() {
        saveAccounts(TWO_ACCOUNTS, true);
        startMain();
        LoginDialog dialog = loginDialog();
        EditText password = view(dialog, "et_login_password");
        // Each click on check_box toggles between plain and masked password text.
        view(dialog, "check_box").performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view(dialog, "check_box").performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The field holds player2, so a broadcast for player1 leaves it alone while one for
        // player2 replaces the password.
        modifyPassword("player1", "changed");
        assertEquals("secret2", password.getText().toString());
        modifyPassword("player2", "changed");
        assertEquals("changed", password.getText().toString());
        // After dismiss and show, the broadcast still reaches the dialog.
        dialog.dismiss();
        dialog.show();
        modifyPassword("player2", "again");
        assertEquals("again", password.getText().toString());
        dialog.dismiss();
    }

    /** A shake toggles the float menu only when it is not open by default. */
    @Test
    public void shake() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow SensorManager so a listener has a sensor to
        // receive events from.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startMain();
        signIn("player1", "secret1");
        shown(CSLoginSuccessDialog.class);
        boolean before = FloatMenuManager.getInstance().isShowing();
        // With the float menu open by default, the shake at 5 s changes nothing; after
        // is_open_float_menu is set false, the shake at 10 s toggles it.
        shake(sensors, accelerometer, 5);
        assertEquals(before, FloatMenuManager.getInstance().isShowing());
        SharedPreferenceUtil.savePreference(app, "is_open_float_menu", false);
        shake(sensors, accelerometer, 10);
        assertNotEquals(before, FloatMenuManager.getInstance().isShowing());
    }

    /**
     * The timestamp is in nanoseconds, so second 5 becomes 5,000,000,000; the values 30, 5 and 9.8
     * are the x, y and z readings.
     */
    private static void shake(SensorManager sensors, Sensor accelerometer, long second) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{30, 5, 9.8f}).setTimestamp(second * 1_000_000_000L).build());
    }

    private void modifyPassword(String userName, String password) {
        app.sendBroadcast(new Intent("com.cs.csgamesdk.modifypasswordreceiver")
                .putExtra("userName", userName).putExtra("password", password));
        // Idling the main looper delivers the broadcast before the caller checks the field.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int resource(String name) {
        // Looks up a drawable id by name in the app package; getIdentifier returns 0 when no such
        // resource exists.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }
}
