/*
 * Bridge object whose methods page JavaScript calls to drive the channel SDK: login, payment,
 * account switching and reporting role data. Login stores the SDK user name in the shared
 * Constants.userName and then loads the game URL with the session id. Payment and role submission
 * read that stored name, so they should run after a successful login. Switching accounts logs out,
 * clears cookies, reloads the login page and starts login again.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.DeviceUtils;
import rendavik.cs.com.rendavik.util.JsonUtils;
import rendavik.cs.com.rendavik.util.LoginUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkUtil {

    private Context context;
    private WebView mWebview;
    private String device_imei;
    private String referer;
    private Activity mActivity;

    public YsdkUtil(Context context, WebView mWebview, String device_imei, String referer) {
        this.context = context;
        this.mWebview = mWebview;
        this.device_imei = device_imei;
        this.referer = referer;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException when the object is built.
        this.mActivity = (Activity) context;

    }
    @JavascriptInterface
    public void csMasterLogin() {
        Log.e("tag", "测试登录");
        CSMasterSDK.getInstance().login(context, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {

                Log.e("tag", "获取用户名:" + csMasterGotUserInfo.getUserName());
                // Shared static field; csMasterPay and submitUserInfo read it later, and it stays
                // null until a login succeeds.
                Constants.userName = csMasterGotUserInfo.getUserName();
                LoginUtil.LoadLoginGameUrl(context, mWebview, device_imei, referer, csMasterGotUserInfo.getSession_id());
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {

            }
        });
    }

    @JavascriptInterface
    public void csMasterPay(String payParams, String url) {
        Log.e("tag", "支付："+payParams);
        // Payment fields come from the page's JSON string, while the user name comes from the
        // stored login rather than from the page.
        CSPayParams params = JsonUtils.getPayParams(payParams);
        CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        CSMasterCpUserInfo.Builder userBuild = new CSMasterCpUserInfo.Builder();
        userBuild.setUserName(Constants.userName);
        userBuild.setGameLevel(params.getGameLevel());
        userBuild.setRoleId(params.getRoleId());
        userBuild.setRoleName(params.getRoleName());

        payInfo.setCpUserInfo(userBuild.build());
        payInfo.setAmount(params.getAmount());
        payInfo.setProductName(params.getProductName());
        payInfo.setZoneId(params.getSid());
        payInfo.setExtraData(params.getExtraInfo());
        payInfo.setZoneName(params.getZoneName());
        payInfo.setProductNameNoCount(params.getProductNameNoCount());
        payInfo.setRatio(Integer.valueOf(params.getRatio()));
        Log.e("tag", "支付参数："+payInfo.toString());
        CSMasterSDK.getInstance().doPayBySDK(context, payInfo, new CSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @JavascriptInterface
    public void masterSwitchAccount() {

        CSMasterSDK.getInstance().logout(context, new CSMasterCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("tag", "ysdk" +s);

                // The cookie manager is created before cookies are cleared so the previous
                // account's web session does not carry over to the reloaded login page.
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();

                // Game id comes from the app's manifest meta-data and the channel name from the
                // SDK, so the login page is rebuilt for the current build.
                mWebview.loadUrl("https://wvw.game.example/h5/cp_login.php?gid="+
                        DeviceUtils.getMetaData(context, "APPGAME_APPID") + "&channel=" + CSMasterSDK.getInstance().getChannelName());
                // Starts a fresh login right after logout succeeds; its success path then stores
                // the new user name and loads the game URL again.
                csMasterLogin();
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                Log.e("tag", "ysdk注销失败");
            }
        });
    }

    @JavascriptInterface
    public void submitUserInfo(String json) {
        Log.e("tag", "提交参数："+json);
        CSMasterPlatformSubUserInfo.Builder info = new CSMasterPlatformSubUserInfo.Builder();
        try {
            // Every key below is read with getString, so a missing key throws JSONException; the
            // catch only prints it, and nothing is submitted.
            JSONObject jsUserInfo = new JSONObject(json);
            info.setRoleName(jsUserInfo.getString("name"));
            info.setRoleId(jsUserInfo.getString("id"));
            info.setZoneId(jsUserInfo.getString("_sid"));
            info.setGameLevel(jsUserInfo.getString("level"));
            info.setZoneName(jsUserInfo.getString("server_name"));
            // Role creation time is in whole seconds; for example, 5,999 ms becomes 5 because
            // integer division truncates.
            info.setRoleCTime(System.currentTimeMillis() / 1000);
            info.setUserName(Constants.userName);

            // Always reported as a role-creation action, whatever state the page was in when it
            // called.
            CSMasterSDK.getInstance().submitUserInfo(context, CSMasterGameAction.CREATE_ROLE, info.build());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
