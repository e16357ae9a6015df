/*
 * Robolectric tests for four areas: the WeChat auth answer in WXEntryActivity, notch detection
 * through ScrnFitUtil and MainActivity's tv_fit view, channel ids from ChannelUtil, and
 * CrashHandler. TestSupport starts a fresh GameServer before each test and stops it after. Tests
 * check the requests the app sent through server.received, keyed as "path#action" and mapping
 * parameter names to values, and change answers through server.overrides. Tests whose results
 * appear only after main-looper work poll with waitFor instead of asserting at once.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.dorrarix.xsj.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rendavik.cs.com.rendavik.log.CrashHandler;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.ScrnFitUtil;

@RunWith(RobolectricTestRunner.class)
public class MiscTest extends TestSupport {
    /**
     * JUnit builds a new instance for each test, so this is the Robolectric application of the
     * running test; preferences and package-manager features set on it apply to that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** WeChat's auth answer binds the invite code and shows the red-bag page; a failed bind toasts its msg. */
    @Test
    public void wechatBind() throws Exception {
        CSGameSDK.userName = "player1";
        SharedPreferenceUtil.savePreference(app, "cs_red_bag_invite_code", "INV-player1");
        SharedPreferenceUtil.savePreference(app, "red_bag_name", "红包");
        WXEntryActivity activity = wechat(0, "CODE1", true);
        // The page is shown only after the bind answer has been handled, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CSFloatWebview);
        // The activity finishes on a successful bind as well as on a refusal.
        assertTrue(activity.isFinishing());
        assertEquals("红包", ((CSFloatWebview) ShadowDialog.getLatestDialog()).getText());
        assertEquals("INV-player1", server.received.get("api.php#androidAuthBind").get("user_code"));
        assertEquals("CODE1", server.received.get("api.php#androidAuthBind").get("wechat_code"));
        assertEquals("player1", server.received.get("api.php#androidAuthBind").get("username"));
        // A successful bind shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        server.overrides.put("api.php#androidAuthBind", "{\"status\":\"0\",\"msg\":\"已绑定其他账号\"}");
        wechat(0, "CODE2", true);
        waitFor(() -> "已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A refused answer finishes without a request; one with a wrong checksum is not handled. */
    @Test
    public void wechatRefused() throws Exception {
        assertTrue(wechat(-4, "CODE1", true).isFinishing());
        // With the checksum "bad", the activity neither finishes nor sends a request.
        assertFalse(wechat(0, "CODE1", false).isFinishing());
        assertNull(server.received.get("api.php#androidAuthBind"));
    }

    /**
     * Builds the extras of a WeChat open-SDK response and starts WXEntryActivity with them.
     * errCode and the token carry the answer, and signed chooses a valid or a wrong checksum.
     */
    private static WXEntryActivity wechat(int errCode, String code, boolean signed) throws Exception {
        String content = "auth";
        int sdkVersion = 638058496;
        String appPackage = "com.tencent.mm";
        // The checksum is the MD5 of characters 1 to 8 of the concatenation. With these values the
        // concatenation starts "auth638058496", so the digested text is "uth63805".
        String sum = new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                (content + sdkVersion + appPackage + "mMcShCsTr").substring(1, 9).getBytes())).toString(16);
        // BigInteger.toString(16) drops leading zeros. A digest whose first byte is 0x0a gives 31
        // hex digits, and %32s plus the replace pads it back to 32 with '0'.
        sum = String.format("%32s", sum).replace(' ', '0');
        Intent intent = new Intent().putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", appPackage)
                .putExtra("_mmessage_checksum", (signed ? sum : "bad").getBytes())
                .putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_sendauth_resp_token", code);
        // setup() runs create, start and resume, so the intent has been handled by the time the
        // activity is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** An OPPO notch screen shows tv_fit with the notch height. */
    @Test
    public void notchShown() {
        ShadowBuild.setBrand("OPPO");
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        TextView fit = startMain().findViewById(R.id.tv_fit);
        assertEquals(View.VISIBLE, fit.getVisibility());
        assertEquals(80, fit.getLayoutParams().height);
    }

    /** A notch screen taller than 2000 px hides tv_fit. */
    @Test
    public void notchHiddenOnTallScreen() {
        ShadowBuild.setBrand("OPPO");
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // Robolectric defaults to medium density, where 1 dp is 1 px, so h2400dp gives a 2400 px
        // tall screen, above the 2000 px limit.
        RuntimeEnvironment.setQualifiers("w1080dp-h2400dp");
        assertEquals(View.GONE, startMain().findViewById(R.id.tv_fit).getVisibility());
    }

    /** No notch for OPPO without the feature, vivo or HUAWEI without their classes, or another brand. */
    @Test
    public void notchPerBrand() {
        String[] brands = {"OPPO", "vivo", "HUAWEI", "samsung"};
        // heights[i] belongs to brands[i]. OPPO still gives 80 and vivo 26 without a notch being
        // detected, so the height does not depend on detection.
        int[] heights = {80, 26, 0, 0};
        for (int i = 0; i < brands.length; i++) {
            // Each setBrand replaces the previous brand, so every round sees only its own brand.
            ShadowBuild.setBrand(brands[i]);
            assertFalse(brands[i], ScrnFitUtil.isExistBang(app));
            assertEquals(brands[i], heights[i], ScrnFitUtil.gainBangHeight(app));
        }
    }

    /** Game id and referer from assets/sdk.properties; the channel from the apk's META-INF/mtchannel_ entry. */
    @Test
    public void channel() throws Exception {
        assertEquals("1001", ChannelUtil.loadConfig(app));
        assertEquals("csh5", ChannelUtil.loadChannelId(app));
        // Entries are written without content, so only their names matter. The channel is the
        // entry name after "META-INF/mtchannel_", here "huawei_01".
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.putNextEntry(new ZipEntry("META-INF/mtchannel_huawei_01"));
        }
        // Pointing sourceDir at the temp file makes getChannelId read it in place of the test apk.
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("huawei_01", ChannelUtil.getChannelId(app));
        // Rewriting the same file leaves no mtchannel_ entry, and the expected result is "", not
        // null.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        assertEquals("", ChannelUtil.getChannelId(app));
        // A path that does not exist also gives "" rather than an exception.
        app.getApplicationInfo().sourceDir = apk.getPath() + ".missing";
        assertEquals("", ChannelUtil.getChannelId(app));
    }

    /** An uncaught exception is written to a report and handed on to the handler before, once. */
    @Test
    public void crashReport() throws Exception {
        // The process-wide default handler is saved here and restored in the finally block, so
        // later tests keep their own handler.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // The recorder is installed before init, so it is the handler that CrashHandler finds and
        // hands on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            CrashHandler.getInstance().init(app);
            CrashHandler.getInstance().init(app);
            IllegalStateException boom = new IllegalStateException("boom");
            // Calls the handler that init installed directly on the test thread, rather than
            // throwing, so the test keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(1, handedOn.size());
            assertSame(boom, handedOn.get(0));
            File[] reports = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, reports.length);
            // Throwable.toString gives "java.lang.IllegalStateException: boom", which contains the
            // text searched for.
            assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
