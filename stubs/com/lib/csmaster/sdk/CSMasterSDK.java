// Stand-in for the master (aggregating) SDK: sign-in through the channel SDK's LoginDialog; pay answers unpaid;
// member info from the signed-in player; platform quit UI plain; lifecycle calls logged.
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.DeviceUtil;

public class CSMasterSDK {
    public static final int ERROR_LOGIN_FAILED = -1000101;
    public static final int ERROR_PAY_FAILED = -1000102;
    public static final int ERROR_SWITCH_ACCOUNT = -1000103;
    private static final String TAG = "CSMasterSDK";
    private static final CSMasterSDK INSTANCE = new CSMasterSDK();
    /** Whether the platform has its own quit UI: only a test sets it. */
    public static boolean platformQuitUI = false;
    /** Whether pay is answered as paid: only a test sets it. */
    public static boolean paid = false;
    private CSMasterConfig config;
    private CSMasterGotUserInfo user;

    public static CSMasterSDK getInstance() {
        return INSTANCE;
    }

    public void initApplication(Context context, CSMasterConfig config) {
        this.config = config;
        CSGameSDK.mContext = context.getApplicationContext();
    }

    public void initGameActivity(Activity activity) {
        CSGameSDK.mContext = activity;
        activity.setRequestedOrientation(config != null && config.isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        GameParams params = new GameParams();
        params.setGameId(AppUtil.getMetaValue(activity, "APPGAME_APPID"));
        params.setReferer(WechatUtil.getProperties(activity, "referer"));
        params.setPlatform("3");
        params.setDevice_imei(DeviceUtil.getIMEI(activity));
        CSGameSDK.mGameParams = params;
    }

    public String getChannelName() {
        return "csmaster";
    }

    public void login(Context context, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        LoginDialog dialog = new LoginDialog(context);
        dialog.setIsAutoLogin(CommonUtil.getLastAccountFormGameid("cslogin") != null
                && !(boolean) SharedPreferenceUtil.getPreference(context, "LogoutTag", true));
        dialog.setCallback(new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse data) {
                user = new CSMasterGotUserInfo(data.getUsername(), data.getSessionId());
                callBack.onSuccess(user);
            }

            @Override
            public void onFailure() {
                callBack.onFailed(new CSMasterErrorInfo(ERROR_LOGIN_FAILED, "login failed"));
            }
        });
        dialog.show();
    }

    public void logout(Context context, CSMasterCallBack<String> callBack) {
        signOut(context);
        callBack.onSuccess("logout");
    }

    private void signOut(Context context) {
        user = null;
        CSGameSDK.isLogined = false;
        SharedPreferenceUtil.savePreference(context, "LogoutTag", true);
        FloatMenuManager.getInstance().hideFloatMenu();
    }

    public void setFloatViewSwitchAccountListener(final Activity activity, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        FloatMenuManager.getInstance().setOnSwitchAccountListener(new Runnable() {
            @Override
            public void run() {
                signOut(activity);
                callBack.onFailed(new CSMasterErrorInfo(ERROR_SWITCH_ACCOUNT, "switch account"));
            }
        });
    }

    public boolean hadPlatformQuitUI() {
        return platformQuitUI;
    }

    public void quit(Activity activity, final CSMasterQuitCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.quit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                }).show();
    }

    /**
     * Pay here takes no payment: context and payInfo are ignored, and the answer is success with
     * an empty Bundle only when the static paid flag is set, otherwise an ERROR_PAY_FAILED error,
     * whereas the master SDK it stands for takes the order to its own pay flow.
     */
    public void doPayBySDK(Context context, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
        if (paid) {
            callBack.onSuccess(new Bundle());
        } else {
            callBack.onFailed(new CSMasterErrorInfo(ERROR_PAY_FAILED, "unpaid"));
        }
    }

    public CSMasterMemberInfo onGetMemberInfo(Context context) {
        return user == null ? null : new CSMasterMemberInfo(user.getUserName(), user.getSession_id());
    }

    /**
     * The action argument is ignored and nothing is sent anywhere; only the zone id, role name and
     * level are written to shared preferences, unlike the master SDK, whose role report goes to
     * its platform.
     */
    public void submitUserInfo(Context context, String action, CSMasterPlatformSubUserInfo info) {
        SharedPreferenceUtil.savePreference(context, "cs__server_id", info.getZoneId());
        SharedPreferenceUtil.savePreference(context, "cs_role_name", info.getRoleName());
        SharedPreferenceUtil.savePreference(context, "cs_role_level", info.getGameLevel());
    }

    public void destroySDK(Activity activity) {
        Log.d(TAG, "destroySDK");
        FloatMenuManager.getInstance().hideFloatMenu();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }
}
