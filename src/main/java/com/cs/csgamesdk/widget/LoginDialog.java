/*
 * Shows the game SDK's account login dialog and runs every step that follows a successful login. A
 * login click, or an automatic login when the dialog is shown, first passes an emulator check. It
 * then sends the credentials and device details as one encrypted form field. On status "0" it
 * stores session data and saved accounts, reports to the callback and dismisses. After that it
 * runs a chain of asynchronous steps, each started when the previous request or dialog finishes:
 * red-bag invite, launch notice, bind-phone notice, real-name verification and the login marquee.
 * The password to send is kept in a field, not read from the view, and a broadcast receiver
 * registered from onStart to onStop refreshes it when the shown account's password changes
 * elsewhere.
 */
package com.cs.csgamesdk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.httplibrary.PersistentCookieStore;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.MarqueeResponse;
import com.cs.csgamesdk.http.response.RedbagConfigResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.HttpUtil;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.CSBindMobileNoticeDialog;
import com.cs.csgamesdk.util.BDDataUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog {
    private ImageView mImgLoginMore;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button   mBtnLogin;
    private TextView mTxtForgetPwd;
    private TextView mTxtRegister;
    private ImageView mImgQQLogin;
    private RelativeLayout mRlayoutUserName;
    private TextView mTxtService;
    private Context mContext;
    /**
     * When true, onShow starts login at once, and a failed login does not call the callback's
     * onFailure; the error message is still shown.
     */
    private boolean mIsAutoLogin;
    private CSCallback<LoginResponse> mCallback;
    private  Account mLastLoginAccount;
    private GameParams mGameParams;
    /**
     * Set from the login response on success; nothing in this class reads it.
     */
    private String registerTime;
    private String title;
    private int open;
    private String bulletintitle;
    private String bulletinext;
    private String bulletinurl;
    private String gameId;
    private String endTime;
    private String startTime;
    private String referer;
    /**
     * The password that login sends. It is kept in step with the password box by the text watcher,
     * the account picker, initAccount and the password-change receiver, and is never read from the
     * EditText at click time.
     */
    private String password;
    private CheckBox check_box;
    private TextView tvMarqueeOne;
    /**
     * True while the password is masked; it starts true to match the PasswordTransformationMethod
     * that findViewById applies.
     */
    private boolean isChecked = true;
    /**
     * Marks a login made right after registration: it fires the register analytics event, clears
     * the "registered" preference and skips the success dialog in loginSuccess.
     */
    private boolean isRegister = false;

    private String gitCode;
    private String gitName;
    private String gitMsg;
    private int netVersionCode;

    /**
     * Keeps the context in mContext, which the response callbacks and follow-up dialogs use after
     * this dialog has been dismissed.
     */
    public LoginDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    /**
     * This callback gets onSuccess(200, data) after a good login, and onFailure on the back key or
     * on a failed manual login; it is also passed on to the register and QQ login dialogs.
     */
    public void setCallback(CSCallback<LoginResponse> callback){
        mCallback = callback;
    }

    public void setIsAutoLogin(boolean isAutoLogin){
        this.mIsAutoLogin = isAutoLogin;
    }

    public void setIsRegister(boolean register){
        this.isRegister = register;
    }

    /**
     * Dispatches clicks by comparing the view id with ids looked up by resource name through
     * ResourceUtil on each click; a view whose id matches none of the names is ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getId(getContext(),"btn_login_login")){
            login();
        }else if(v.getId() == ResourceUtil.getId(getContext(),"txt_login_register")){
            accessRegister();
        }else if(v.getId() == ResourceUtil.getId(getContext(),"img_login_more")){
            multiAccountShow();
        }else if(v.getId() == ResourceUtil.getId(getContext(),"txt_login_forget_password")){
            accessForgetPassword();
        }else if(v.getId() == ResourceUtil.getId(getContext(),"img_login_qqlogin")){
            qqLogin();

        }else if(v.getId() == ResourceUtil.getId(getContext(),"txt_login_service")){
            // The customer-service button reports the user and device, falling back to a generated
            // unique id when no IMEI is available, the same fallback login uses.
            String device_imei = DeviceManager.getInstance().getImei(getContext());
            if (TextUtils.isEmpty(device_imei)) {
                device_imei = UniqueIDUtil.getUniqueId(getContext());
            }
            Map<String,Object> params=new HashMap<>();
            params.put("login_account",CSGameSDK.userName);
            params.put("referer",CSGameSDK.mGameParams.getReferer());
            params.put("platform","3");
            params.put("device_imei",device_imei);
            //设备型号
            String deviceModel = DevicesUtil.getPhoneModel();
            params.put("device_model",deviceModel);
            //游戏id
            params.put("game_id",CSGameSDK.mGameParams.getGameId());
            params.put("sdk_position","1");
            params.put("kefu_type","1");
            //sdk版本
            params.put("sdk_version","1.0.1");
            // The report is fire-and-forget: both handlers are empty, so the service screen below
            // opens whatever the request returns or if it fails.
            CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk.gameplatform.example/api/sdk/v1/kefu_report.php",params, null, false, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onCancel() {

                }
            });
            // Opens CSServerActivity in its "kefu" mode, started from the context kept at
            // construction.
            Intent intent = new Intent();
            intent.setClass(mContext,CSServerActivity.class);
            intent.putExtra("type","kefu");
            mContext.startActivity(intent);
        }
    }
    /**
     * Builds the QQ login URL: the game details are joined with percent-encoded separators (%3D
     * for '=', %26 for '&') so that they all travel as the single value of the last query
     * parameter. A QQLoginDialog is then shown with the same callback, and this dialog closes.
     */
    private void qqLogin() {
        String url = "https://sdk.gameplatform.example/api/qq.php?_qq_action=login&app=1&_9377_param=";
        String params = null;
        if(mGameParams != null){
            // The key switches with the data: "server" carries the JQ server when one is set,
            // otherwise "_server" carries the developer server.
            String server = mGameParams.getJQServer();
            if(!TextUtils.isEmpty(server)){
                params =  "gid%3D" + mGameParams.getGameId() + "%26server%3D" + server
                        + "%26referer%3D" + mGameParams.getReferer() + "%26platform%3D" + mGameParams.getPlatform()
                        + "%26device_imei%3D" + mGameParams.getDevice_imei()
                        + "%26device_model%3D" + DevicesUtil.getPhoneModel() +
                        "%26ad_param%3D"+mGameParams.getAd_param();

            }else{
                params =  "gid%3D" + mGameParams.getGameId() + "%26_server%3D" + mGameParams.getDeveloperServer()
                        + "%26referer%3D" + mGameParams.getReferer() + "%26platform%3D" + mGameParams.getPlatform()
                        + "%26device_imei%3D" + mGameParams.getDevice_imei()
                        + "%26device_model%3D" + DevicesUtil.getPhoneModel() +
                        "%26ad_param%3D"+mGameParams.getAd_param();

            }
        }
        url = url.concat(params);
        QQLoginDialog qqLoginDialog = new QQLoginDialog(getContext(), url, mCallback);
        qqLoginDialog.show();
        dismiss();
    }

    /**
     * Flips the arrow icon to "up" and opens the saved-account popup as wide as the username row,
     * directly below it; dismissing the popup flips the arrow back down.
     */
    private void multiAccountShow() {
        mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(getContext(),"cs_login_moreup"));
        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(getContext(), mRlayoutUserName.getWidth());
        pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {

            @Override
            public void onItemClick(Account account) {
                // Picking an account fills both boxes and the password field, so a following login
                // click sends that account's stored password.
                if(account != null){
                    mEtUserName.setText(account.getUserName());
                    mEtPassword.setText(account.getPassword());
                    password = account.getPassword();
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(getContext(),"cs_login_moredown"));
            }
        });
        pop.showAsDropDown(mRlayoutUserName);
    }

    /**
     * Read only by initAccount, which processLogic calls to fill the boxes.
     */
    public void setLastLoginAccount(Account LastLoginAccount) {
        this.mLastLoginAccount=LastLoginAccount;
    }

    private void accessForgetPassword() {
        FindPasswordDialog findPasswordDialog = new FindPasswordDialog(mContext);
        findPasswordDialog.show();
    }

    /**
     * The emulator check answers through a callback. If registration is limited, a toast shows and
     * this dialog stays open; otherwise this dialog closes and RegisterDialog opens with the same
     * callback, so the result of registering reaches the same caller.
     */
    private void accessRegister() {
        EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean limited) {
                if (limited){
                    Toast.makeText(getContext(),"暂不支持模拟器",Toast.LENGTH_SHORT).show();
                }else {
                    dismiss();
                    RegisterDialog register = new RegisterDialog(getContext());
                    register.setCallback(mCallback);
                    register.show();
                }
            }
        });

    }

    /**
     * Collects device data and the ad and referer values, serialises the map with
     * HttpUtil.prepareParam and encrypts it with RsaTool into one "data" field, sent next to
     * method "POST". Only that encrypted string and the method name leave the device as form
     * fields.
     */
    private void login(final Context context, final String userName, final String password){
        String imei = DeviceManager.getInstance().getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = UniqueIDUtil.getUniqueId(context);
        }
        String deviceModel =  Build.MODEL ;
        String os = "Android "+Build.VERSION.RELEASE;
        String netWorkType = NetWorkUtil.getNetworkType(context);
        //外链参数
        String referer_ex = StatisticsManager.getReferer(context);
        //内链参数
        String ad_param = StatisticsManager.getAdParam(context);
        // The "app_id" value is read from the app's manifest meta-data through AppUtil.
        String appId = AppUtil.getMetaValue(context, "app_id");

        Map<String, Object> params = new HashMap<>();
        params.put("do", "login");
        params.put("username" ,userName);
        params.put("password", password);
        params.put("return_json", "1");
        params.put("platform" ,3);
        params.put("device_imei", imei);
        params.put("device_oaid", OaIdUtils.getOAID());
        params.put("device_model" ,deviceModel);
        params.put("device_os", os);
        params.put("device_network", netWorkType);
        params.put("referer_ex", referer_ex);
        params.put("ad_param" ,ad_param);
        params.put("app_id" ,appId);
        // The timestamp is sent as a string of milliseconds since the epoch.
        params.put("timestamp", System.currentTimeMillis()+"");
        // Only the parameter names are logged, not their values.
        Log.e("tag","登录参数："+params.keySet());
        // referer and gid are added only when game params exist, with null values sent as empty
        // strings.
        if(mGameParams != null){
            params.put("referer", mGameParams.getReferer()==null?"":mGameParams.getReferer());
            params.put("gid", mGameParams.getGameId()==null?"":mGameParams.getGameId());
        }

        // The persistent cookie store is attached to JHttpClient before the request, so cookies
        // set by the login response are stored and can be read back in the callback through a new
        // store on the same context.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        JHttpClient.setCookieStore(myCookieStore);
        String paramStr = HttpUtil.prepareParam(params);
        Map<String,Object> paramsNew=new HashMap<>();
        paramsNew.put("data",RsaTool.encrypt(paramStr));
        paramsNew.put("method","POST");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.gameplatform.example/encrypt_api/login.php", paramsNew, "正在登录...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // The username preference and the joined cookie string are saved before the null
                // and status checks, so they are overwritten on failed logins too.
                final LoginResponse data = JSON.parseObject(response, LoginResponse.class);
                System.out.println(data);
                SharedPreferenceUtil.savePreference(context, "userName", userName);
                PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
                List<Cookie> cookies = myCookieStore.getCookies();
                // Cookies are joined as "name=value;" pairs; for example cookies a=1 and b=2 give
                // "a=1;b=2;".
                StringBuffer sb=new StringBuffer();
                for (Cookie cookie:cookies){
                    sb.append(cookie.getName()+"="+cookie.getValue()+";");
                    Log.e("Cookie", cookie.getName());
                }
                SharedPreferenceUtil.savePreference(mContext, "LOGIN_COOKIE", sb.toString());
                if (data==null){
                    Toast.makeText(mContext,"网络出错请稍后重试", Toast.LENGTH_LONG).show();
                }else {
                    // Status "0" means success for this endpoint, while the later rule, notice and
                    // marquee endpoints use "1".
                    if(data.getStatus().equals("0")){
                        SharedPreferenceUtil.savePreference(mContext, "LogoutTag", false);
                        if (isRegister){
                            //百度统计
                            BDDataUtils.bdLogAction("REGISTER");
                        } 
                        ToutiaoSDKUtil.collectToutiaoLogin(userName);
                        ToutiaoSDKUtil.setUserUniqueID(userName);
                        BaiduDataUtils.onBaiduSdkLogin();
                        registerTime= data.getRegister_time();
                        if(mCallback != null){
                            // The typed username is put on the response before it goes to the
                            // callback.
                            data.setUsername(userName);
                            mCallback.onSuccess(200, data);
                        }
                        // The global username is read later by the red-bag, marquee and
                        // customer-service requests.
                        CSGameSDK.userName = userName;
                        // Saves the account on a background thread under two keys; "cslogin" is
                        // the store that initAccount and the account picker read from.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                CommonUtil.saveLoginAccount(context, userName, password,"cslogin");
                                CommonUtil.saveLoginAccount(context, userName, password,"csloginhistory");
                            }
                        }).start();
                        // The dialog is dismissed before the follow-up chain starts; those steps
                        // use mContext and the global params, not this dialog's views.
                        dismiss();
                        CSGameSDK.isLogined = true;
                        if(isRegister){
                            SharedPreferenceUtil.savePreference(mContext, "registered", false);
                        }
                        //保存refer
                        SharedPreferenceUtil.savePreference(mContext, "referer", data.getReferer());
                        //保存session
                        SharedPreferenceUtil.savePreference(mContext, "session_id", data.getSessionId());
                        // The session id saved just above is sent again by the red-bag detail
                        // request in showRedBagInvite.
                        SharedPreferenceUtil.savePreference(mContext, "jwt_token", data.getJwt_token());
                        // bind_cellphone and id_card are passed down the chain, where they decide
                        // whether the bind-phone and real-name steps appear.
                        loginSuccess(userName,data.getBind_cellphone(),data.getId_card());
                        //摇一摇监听
                        SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(mContext);
                        // On a shake, the float menu is toggled only when the "is_open_float_menu"
                        // preference is false (its default is true) and the float dialog is not
                        // showing; in every other case nothing happens.
                        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                            @Override
                            public void onShake() {
                                //表示摇一摇
                                System.out.println("shake");
                                if((boolean)SharedPreferenceUtil.getPreference(getContext(),"is_open_float_menu",true)){

                                }else {
                                    if(CSGameSDK.isCSFloatDialogShowing){

                                    }else {
                                        FloatMenuManager.getInstance().switchFloatMenu(mContext);
                                    }
                                }


                            }
                        });
                    } else {
                        // Only a manual login reports onFailure; an automatic login that fails
                        // leaves the callback untouched.
                        if(!mIsAutoLogin&& mCallback!=null){
                            mCallback.onFailure();
                        }
                    }
                    // The server's message is shown for every status other than "0", for manual
                    // and automatic logins alike.
                    if (!data.getStatus().equals("0")) {
                        CommonUtil.showMessage(context, data.getMsg());
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * After registration the chain goes straight to the float menu and the red-bag step. Otherwise
     * a non-cancelable success dialog shows for 1500 ms; with an interval equal to the length, the
     * timer's real work is in onFinish, and the chain goes on only if that dialog is still showing
     * then.
     */
    private void loginSuccess(final String username, final String bind_cellphone, final String id_card) {
        if(isRegister) {
            FloatMenuManager.getInstance().showFloatMenu(mContext);
            showRedBagInvite(username,bind_cellphone,id_card);
        } else {
            final CSLoginSuccessDialog csLoginSuccessDialog = new CSLoginSuccessDialog(mContext,username);
            csLoginSuccessDialog.setCancelable(false);
            csLoginSuccessDialog.show();
            new CountDownTimer(1500, 1500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    if(csLoginSuccessDialog.isShowing()) {
                        csLoginSuccessDialog.dismiss();
                        FloatMenuManager.getInstance().showFloatMenu(mContext);
                        showRedBagInvite(username,bind_cellphone,id_card);
                    }
                }
            }.start();
        }
    }

    /**
     * When the game's red-bag flag is off, goes straight to the launch notice. When it is on, it
     * fetches the red-bag config, and if either the red-bag or the share switch is "1" it creates
     * the red-bag user, then fetches that user's details. Any other status, missing data or parse
     * error also moves on to the launch notice; an empty onCancel anywhere ends the chain there.
     */
    private void showRedBagInvite(final String username, final String bind_cellphone, final String id_card) {
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()){
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("m", "RedBag");
            params.put("c", "Config");
            params.put("a", "index");
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://sdk.gameplatform.example/api.php", params, null, false, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    RedbagConfigResponse data = null;
                    try { data = JSON.parseObject(response,RedbagConfigResponse.class); } catch (Exception e) { e.printStackTrace(); }
                    if(data != null && "0".equals(data.getStatus())){
                        if(data.getData()!=null&&( "1".equals(data.getData().getRedbagSwitch() )||"1".equals(data.getData().getShareSwitch()))){
                            // Copied into a final local so that the detail callback two levels
                            // down can still decide whether to ask for an invite code.
                            final String codeSwitch = data.getData().getCodeSwitch();
                            Map<String,Object> params = new HashMap<String, Object>();
                            params.put("game_id", CSGameSDK.mGameParams.getGameId());
                            // Server and role values come from preferences, with empty strings
                            // when none have been stored.
                            params.put("server_id", SharedPreferenceUtil.getPreference(CSGameSDK.mContext,"cs__server_id",""));
                            params.put("role_name", SharedPreferenceUtil.getPreference(CSGameSDK.mContext,"cs_role_name",""));
                            params.put("role_level", SharedPreferenceUtil.getPreference(CSGameSDK.mContext,"cs_role_level",""));
                            String device_imei = DeviceManager.getInstance().getImei(getContext());
                            if (TextUtils.isEmpty(device_imei)) {
                                device_imei = UniqueIDUtil.getUniqueId(getContext());
                            }
                            params.put("bind_imei", device_imei);
                            params.put("bind_oaid", OaIdUtils.getOAID());
                            params.put("username", CSGameSDK.userName);
                            CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.gameplatform.example/api.php?m=redBag&c=user&a=create", params, null, false, new CSMasterHttpCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    // The detail request is made whatever the create request
                                    // returned; its response is not inspected.
                                    Map<String,Object> params = new HashMap<String, Object>();
                                    params.put("m", "redBag");
                                    params.put("c", "user");
                                    params.put("a", "detail");
                                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                    params.put("session_id", SharedPreferenceUtil.getPreference(mContext,"session_id",""));
                                    params.put("username",CSGameSDK.userName);
                                    CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://sdk.gameplatform.example/api.php", params, null, false, new CSMasterHttpCallBack() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if("0".equals(jsonObject.getString("status"))){
                                                    // The user's own invite code is stored before the
                                                    // referee check. A missing "data" or "code" key
                                                    // throws from org.json's getters and ends in the
                                                    // catch, which still shows the launch notice.
                                                    SharedPreferenceUtil.savePreference(getContext(),"cs_red_bag_invite_code",jsonObject.getJSONObject("data").getString("code"));
                                                    if (TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("referee_code"))){
                                                        // The invite-code dialog appears only when no
                                                        // referee code is set and the config's code switch
                                                        // is "1"; closing it continues the chain.
                                                        if ("1".equals(codeSwitch)) {
                                                            CSInviteCodeDialog csInviteCodeDialog = new CSInviteCodeDialog(mContext);
                                                            csInviteCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    showLaunchNotice(username,bind_cellphone,id_card);
                                                                }
                                                            });
                                                            csInviteCodeDialog.show();
                                                        }else {
                                                            showLaunchNotice(username,bind_cellphone,id_card);
                                                        }
                                                    }else {
                                                        showLaunchNotice(username,bind_cellphone,id_card);
                                                    }
                                                }else {
                                                    showLaunchNotice(username,bind_cellphone,id_card);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                showLaunchNotice(username,bind_cellphone,id_card);
                                            }

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else{
                            showLaunchNotice(username,bind_cellphone,id_card);
                        }
                    }else{
                        showLaunchNotice(username,bind_cellphone,id_card);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }else {
            showLaunchNotice(username,bind_cellphone,id_card);
        }
    }

    /**
     * 游戏启动公告
     * @param username
     * @param bind_cellphone
     * @param id_card
     */
    private void showLaunchNotice(final String username,final String bind_cellphone,final String id_card){
        // One request fetches the pop-up rules, and its raw text (dialog_response) is passed on so
        // that showBindMobile and showRealName can parse their own sections, "bindPhone" and
        // "realname", without asking again.
        HashMap<String, Object> params=new HashMap<>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId());
        params.put("username",username);
        params.put("sdk_version","1.0.1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk.gameplatform.example/api/sdk/v1/dialog_pop_rule.php", params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(final String dialog_response) {
                try {
                    JSONObject jsonObject=new JSONObject(dialog_response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        // getJSONObject throws when the key is missing rather than returning null,
                        // so a missing "launchNotice" ends in the catch, which also moves on to
                        // showBindMobile.
                        if(jsonObject.getJSONObject("data").getJSONObject("launchNotice")!=null){
                            if("1".equals(jsonObject.getJSONObject("data").getJSONObject("launchNotice").optString("is_on"))){
                                final int showNum= (int) SharedPreferenceUtil.getPreference(mContext,"launchNotice_show_num",0);
                                final int showTotal=jsonObject.getJSONObject("data").getJSONObject("launchNotice").getInt("show_times");
                                // A show_times of -1 means no limit; otherwise the notice shows
                                // while the stored count is below the limit. For example, with
                                // show_times 3 and a stored count of 2 it shows and stores 3, and
                                // the next login skips it.
                                if (showTotal==-1||showTotal>showNum){
                                    //显示
                                    HashMap<String, Object> params=new HashMap<>();
                                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                    params.put("username",username);
                                    params.put("type","launch");
                                    CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk.gameplatform.example/api/sdk/v1/notice.php", params, null, false, new CSMasterHttpCallBack() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonObject=new JSONObject(response);
                                                if("1".equals(jsonObject.getString("status"))){
                                                    // The count goes up only when the notice content is
                                                    // fetched with status "1", just before the bulletin
                                                    // is shown.
                                                    SharedPreferenceUtil.savePreference(mContext,"launchNotice_show_num",showNum+1);
                                                    // Closing the bulletin continues to the bind-phone
                                                    // step; every failure path here goes there at once.
                                                    CSBulletinDialog bulletin=new CSBulletinDialog(getContext(),jsonObject.getJSONObject("data").toString(), new OnWindowCloseListener() {
                                                        @Override
                                                        public void onWindowClose() {
                                                            showBindMobile(dialog_response,bind_cellphone,id_card);
                                                        }
                                                    });
                                                    bulletin.show();
                                                }else {
                                                    showBindMobile(dialog_response,bind_cellphone,id_card);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                showBindMobile(dialog_response,bind_cellphone,id_card);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }else {
                                    showBindMobile(dialog_response,bind_cellphone,id_card);
                                }
                            }else {
                                showBindMobile(dialog_response,bind_cellphone,id_card);
                            }
                        }else {
                            showBindMobile(dialog_response,bind_cellphone,id_card);
                        }

                    }else {
                        showBindMobile(dialog_response,bind_cellphone,id_card);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showBindMobile(dialog_response,bind_cellphone,id_card);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Skipped when bind_cellphone is "1" or the "is_show_bind_mobile_notice" preference is false
     * (default true). Otherwise it uses the "bindPhone" rule with the same show_times counting as
     * the launch notice. Here the count is raised as soon as the notice is shown, with no extra
     * request. Every branch and error leads to showRealName.
     */
    private void showBindMobile(final String dialog_response, final String bind_cellphone, final String id_card) {
        if("1".equals(bind_cellphone)){
            showRealName(dialog_response,bind_cellphone,id_card);
        }else {

            if(!(boolean)SharedPreferenceUtil.getPreference(mContext,"is_show_bind_mobile_notice",true)){
                showRealName(dialog_response,bind_cellphone,id_card);
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(dialog_response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        if (jsonObject.getJSONObject("data").getJSONObject("bindPhone") != null) {
                            if ("1".equals(jsonObject.getJSONObject("data").getJSONObject("bindPhone").optString("is_on"))) {
                                final int showNum = (int) SharedPreferenceUtil.getPreference(mContext, "bindPhone_show_num", 0);
                                final int showTotal = jsonObject.getJSONObject("data").getJSONObject("bindPhone").getInt("show_times");
                                if (showTotal == -1 || showTotal > showNum) {
                                    //显示
                                    SharedPreferenceUtil.savePreference(mContext, "bindPhone_show_num", showNum + 1);
                                    CSBindMobileNoticeDialog csBindMobileNoticeDialog = new CSBindMobileNoticeDialog(getContext(), new OnWindowCloseListener() {
                                        @Override
                                        public void onWindowClose() {
                                            showRealName(dialog_response, bind_cellphone, id_card);
                                        }
                                    });
                                    csBindMobileNoticeDialog.show();
                                } else {
                                    showRealName(dialog_response, bind_cellphone, id_card);
                                }
                            } else {
                                showRealName(dialog_response, bind_cellphone, id_card);
                            }
                        } else {
                            showRealName(dialog_response, bind_cellphone, id_card);
                        }
                    } else {
                        showRealName(dialog_response, bind_cellphone, id_card);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showRealName(dialog_response,bind_cellphone,id_card);
                }


            }

        }

    }
    /**
     * Fills the boxes from the given account. When none is given, it loads the last "cslogin"
     * account and calls itself again only if that account has a non-empty password, so the
     * recursion stops after one level. The list scan below then runs on each call.
     */
    private void initAccount(Account lastLoginAccount){
        //最后步骤回填账号
        if(lastLoginAccount != null){
            final String userName = lastLoginAccount.getUserName();
            final String psw = lastLoginAccount.getPassword();
            password=psw;
            mEtUserName.setText(userName);
            mEtPassword.setText(psw);
        }else{
            Account account = CommonUtil.getLastAccountFormGameid("cslogin");
            if(account != null && !TextUtils.isEmpty(account.getPassword())){
                initAccount(account);
            }
        }

        List<Account> allAccount = CommonUtil.getAllAccount("cslogin");
        List<Account> havePasswordAccount = new ArrayList<Account>();
        if(allAccount != null){
            for(Account account: allAccount){
                String gameid = account.getGameid();
                Log.e("tag", "gameid:" + gameid);
                // Only accounts saved for the current game id and having a stored password are
                // counted.
                if(!TextUtils.isEmpty(gameid) && CSGameSDK.mGameParams != null && gameid.equals(CSGameSDK.mGameParams.getGameId())){
                    if(!TextUtils.isEmpty(account.getPassword())){
                        havePasswordAccount.add(account);
                    }
                }
            }
            // The more-accounts arrow is shown only when two or more such accounts exist;
            // otherwise its visibility from the layout stays unchanged.
            if(havePasswordAccount.size()>1){
                mImgLoginMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skips verification when the account already has an id card. Otherwise it shows
     * CertificationDialog when the "realname" rule's is_on is "1", passing is_force_open, which
     * optInt reads as 0 when it is absent. Dismissing the dialog and every other branch or error
     * lead to showLoginNotice.
     */
    private void showRealName(String dialog_response, String bind_cellphone, String id_card) {
        if(!TextUtils.isEmpty(id_card)){
            showLoginNotice();
        }else {
            try {
                JSONObject jsonObject = new JSONObject(dialog_response);
                if ("1".equals(jsonObject.getString("status"))) {
                    if (jsonObject.getJSONObject("data").getJSONObject("realname") != null) {
                        if ("1".equals(jsonObject.getJSONObject("data").getJSONObject("realname").optString("is_on"))) {
                            //是否强制开启
                            int forceOpen=jsonObject.getJSONObject("data").getJSONObject("realname").optInt("is_force_open");
                            //显示
                            CertificationDialog certf = new CertificationDialog(mContext,1.0f);
                            certf.setParams(false,forceOpen);
                            certf.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    //隐藏
                                    showLoginNotice();
                                }
                            });
                            certf.show();
                        } else {
                            showLoginNotice();
                        }
                    } else {
                        showLoginNotice();
                    }
                }else {
                    showLoginNotice();
                }
            }catch (Exception e){
                e.printStackTrace();
                showLoginNotice();
            }
        }
    }

    /**
     * 登录跑马灯
     */
    private void showLoginNotice() {
        // The last step of the chain: it asks for the "loginHint" marquee (the dialog itself uses
        // "loginBox") and shows its message, link and id in a notification window. Errors are only
        // logged, and nothing follows.
        Map<String, Object> params= new HashMap<String, Object>();
        params.put("game_id", mGameParams.getGameId());
        params.put("show_position", "loginHint");
        params.put("username",CSGameSDK.userName);
        CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://sdk.gameplatform.example/api/sdk/v1/login_marquee.php", params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if("1".equals(jsonObject.getString("status"))&&jsonObject.getJSONObject("data")!=null){
                        new NotificationWindowManager(mContext).show(jsonObject.getJSONObject("data").getString("message"),
                                jsonObject.getJSONObject("data").getString("link"),
                                jsonObject.getJSONObject("data").getString("id"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * After the emulator check, the username is read from its box and trimmed, while the password
     * comes from the password field, not from the view.
     */
    private void login() {
        EmulatorDetector.isLoginLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean limited) {
                if (limited){
                    Toast.makeText(getContext(),"暂不支持模拟器",Toast.LENGTH_SHORT).show();
                }else {
                    String userName = mEtUserName.getText().toString().trim();
                    login(getContext(), userName, password);
                }
            }
        });

    }

    @Override
    protected void findViewById() {
        // Views are found by resource name through BaseDialog's helper, not by generated id
        // constants.
        mEtUserName = (EditText) findViewById("et_login_username");
        mEtPassword = (EditText) findViewById("et_login_password");
        mBtnLogin = (Button) findViewById("btn_login_login");
        mTxtForgetPwd = (TextView) findViewById("txt_login_forget_password");
        mTxtRegister = (TextView) findViewById("txt_login_register");
        mImgLoginMore = (ImageView) findViewById("img_login_more");
        mTxtService = (TextView) findViewById("txt_login_service");
        check_box= (CheckBox) findViewById("check_box");
        mRlayoutUserName = (RelativeLayout) findViewById("login_rlayout_username");
        mImgQQLogin = (ImageView) findViewById("img_login_qqlogin");
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // The password starts masked, which matches isChecked starting as true.
        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tvMarqueeOne=(TextView)findViewById("tvMarqueeOne");
    }

    @Override
    protected void processLogic() {
        // Copies the global game params, which must be set by now, since getGameId is called on
        // them at once below.
        mGameParams = CSGameSDK.mGameParams;
        initAccount(mLastLoginAccount);
        Map<String, Object> params= new HashMap<String, Object>();
        params.put("game_id", mGameParams.getGameId());
        params.put("show_position", "loginBox");
        // Fetches the marquee for the "loginBox" position into the dialog's own text view. A parse
        // error or a status other than "1" leaves the text as it was.
        CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://sdk.gameplatform.example/api/sdk/v1/login_marquee.php", params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                MarqueeResponse data = null;
                try { data = JSON.parseObject(response,MarqueeResponse.class); } catch (Exception e) { e.printStackTrace(); }
                if(data != null && "1".equals(data.getStatus())){
                    tvMarqueeOne.setText(data.getData().getMessage());
                    // Only the value "red" changes the colour; any other font colour keeps the
                    // layout's default.
                    if("red".equals(data.getData().getFontColor())){
                        tvMarqueeOne.setTextColor(Color.parseColor("#ec414d"));
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void setListener() {
        mBtnLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        mImgLoginMore.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mImgQQLogin.setOnClickListener(this);
        mTxtService.setOnClickListener(this);
        // Each click switches between masked and plain text, following the isChecked field rather
        // than the CheckBox's own checked state.
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isChecked){
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                }else if(isChecked){
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                }


            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls made by initAccount, the account
                // picker and the password-change receiver, so the password field always follows
                // the box.
                password=s.toString();            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Automatic login waits until the dialog is shown, so the views are bound and filled
        // before login reads them.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if(mIsAutoLogin){
                    login();
                }
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_login");
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is live only between onStart and onStop, so a password change is picked up
        // only while this dialog is started.
        registerModifyPasswordReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterModifyPasswordReceiver();
    }
    /**
     * The null check stops a second registration. From API 33 the receiver is registered as not
     * exported, so other apps cannot deliver this action to it.
     */
    private void registerModifyPasswordReceiver() {
        if(modifyPasswordReceiver == null) {
            modifyPasswordReceiver = new ModifyPasswordReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cs.csgamesdk.modifypasswordreceiver");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(modifyPasswordReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(modifyPasswordReceiver,filter);
            }
        }
    }
    /**
     * 反注册广播
     */
    private void unRegisterModifyPasswordReceiver() {
        if(modifyPasswordReceiver != null) {
            getContext().unregisterReceiver(modifyPasswordReceiver);
            // Cleared after unregistering so that the next onStart registers a new receiver.
            modifyPasswordReceiver = null;
        }
    }
    private ModifyPasswordReceiver modifyPasswordReceiver;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports onFailure to the caller before the default key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK&& mCallback != null){
            mCallback.onFailure();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Implemented by the bulletin and bind-mobile dialogs' callers to start the next step of the
     * post-login chain when the window closes.
     */
    public interface OnWindowCloseListener {
        void onWindowClose();
    }
    class ModifyPasswordReceiver extends BroadcastReceiver {
        public static final String TAG = "BindPhoneReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores other actions and intents without extras. The password box is updated only
            // when its trimmed username equals the changed account, and its text watcher then
            // updates the password field as well.
            if(intent == null || !intent.getAction().equals("com.cs.csgamesdk.modifypasswordreceiver")) {
                return ;
            }
            Bundle bundle = intent.getExtras();
            if(bundle == null) {
                return ;
            }
            String modifyUserName = bundle.getString("userName");
            String modifyPassword = bundle.getString("password");
            String curUserName = mEtUserName.getText().toString().trim();
            if(curUserName.equals(modifyUserName)) {
                mEtPassword.setText(modifyPassword);
            }
        }
    }
}
