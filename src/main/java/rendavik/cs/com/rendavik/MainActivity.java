/*
 * Hosts an H5 game page in a WebView and forwards the activity's life to the CSMaster SDK.
 * onCreate sets full-screen flags and calls initView, which starts the SDK. If the manifest holds
 * a game id, initView configures the WebView with a script bridge and calls initLogin. initLogin
 * loads a placeholder login page and starts SDK login, whose success loads the game URL for the
 * returned session id. A failed account switch from the floating window clears cookies and repeats
 * the same login pair. Every lifecycle callback is passed on to masterSDK. A broadcast can trigger
 * a page script function, and Back picks either the platform quit screen or a local confirm
 * dialog.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.DeviceUtil;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.app.YsdkUtil;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.DeviceUtils;
import rendavik.cs.com.rendavik.util.LoginUtil;
import rendavik.cs.com.rendavik.util.ScrnFitUtil;

/**
 *    加载h5，并如何使用sdk的示例
 */
public class MainActivity extends Activity {

    private WebView contentWebView = null;
    /**
     * Assigned at the start of initView and used by login and ScrnFitUtil, so initView must run
     * before either.
     */
    Activity context;
    private String referer;
    private String device_imei;
    private CSMasterSDK masterSDK;
    private TextView tv_fit;
    private Window _window;
    /**
     * Screen height, read once in onCreate and compared with the 2000-pixel limit in scrnFitConf.
     */
    private int heightPix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //解决刘海适配
        _window = MainActivity.this.getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Hides both the navigation and status bars; with sticky immersive mode, a swipe shows
        // them only briefly before they hide again.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        _window.setAttributes(params);
        // Must run before the lines below, since it assigns context and finds tv_fit, which both
        // scrnFitConf and getHeightPixels use.
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("www.9377.com.qqmember");
        // Registered for the activity's whole life and unregistered in onDestroy; each matching
        // broadcast runs a function in the page.
        registerReceiver(myBroadcast, filter);
        heightPix = ScrnFitUtil.getHeightPixels(context);
        scrnFitConf();

    }
    /**
     * Read from the manifest meta-data APPGAME_APPID. When it is empty, the WebView is never
     * configured or loaded and login never starts.
     */
    private String gameId;

    private void initView() {
        context = this;
        // Clearing cookies before any page loads means the login page gets no cookies from an
        // earlier session.
        clearWebViewCache();
        // Android accepts window features only before setContentView, so this call has to come
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.master_main_layout);

        //初始化sdk
        masterSDK = CSMasterSDK.getInstance();
        masterSDK.initGameActivity(MainActivity.this);
        //开启页面生命周期
        masterSDK.onCreate(MainActivity.this);
        //设定悬浮窗切换账号监听
        masterSDK.setFloatViewSwitchAccountListener(MainActivity.this, switchCallback);
        contentWebView = findViewById(R.id.webview);
        tv_fit = findViewById(R.id.tv_fit);
        //获取清单里面的游戏id
        gameId = DeviceUtils.getMetaData(this, "APPGAME_APPID");
        if (TextUtils.isEmpty(gameId)) {
            Toast.makeText(this, "游戏id不能为空,请在配置中填写", Toast.LENGTH_LONG).show();
        } else {
            //设备imei
            device_imei = DeviceUtil.getIMEI(this);
            //渠道号
            referer = ChannelUtil.getChannelId(this);
            Log.e("tag", "渠道号：" + referer);
            // Kept in the static Constants.CHANNID so code outside this activity can read the
            // channel.
            Constants.CHANNID = referer;
            // Settings and the script bridge go first so they already apply to the first page that
            // initLogin loads.
            initSetting();
            initLogin();
        }

    }

    /**
     * The same loadUrl-plus-login pair is repeated in switchCallback to restart the login flow.
     */
    private void initLogin() {
        //打开界面，设置一个默认的h5登录页面
        contentWebView.loadUrl("http://portal.example/h5/cp_login.php?gid=" + gameId
                + "&channel=" + masterSDK.getChannelName());
        //接入sdk登录界面
        login();
    }

    private void login() {
        CSMasterSDK.getInstance().login(context, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {

                // Stored statically in Constants for use outside this callback.
                Constants.userName = csMasterGotUserInfo.getUserName();

                //登录成功后根据sessionid加载游戏内容
                LoginUtil.LoadLoginGameUrl(context, contentWebView, device_imei, referer, csMasterGotUserInfo.getSession_id());
                CSMasterPlatformSubUserInfo.Builder sub_userInfo = new CSMasterPlatformSubUserInfo.Builder();

            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                // Failure only shows a toast; nothing retries, and the placeholder login page
                // stays on screen.
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initSetting() {
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setAppCacheEnabled(true);
        // Lets page audio and video start without a user tap, on API 17 and above only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.e("tag", "1111");
            contentWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        // Pages can call YsdkUtil methods under the name MasterSDK. device_imei and referer are
        // passed in as they are now, which is why initView sets them before calling initSetting.
        contentWebView.addJavascriptInterface(new YsdkUtil(this, contentWebView, device_imei, referer), "MasterSDK");
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重定向：同一站点由当前WebView加载；其他站点交给系统浏览器，其脚本不能调用SDK接口
                if (view.getUrl() != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("tag", "无法打开：" + url);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //获取网站的Cookie值
                CookieManager mcookieManager = CookieManager.getInstance();
                String cookieStr = mcookieManager.getCookie(url);

                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Registered in initView as the floating-window account switch listener; success is only
     * logged.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallback = new CSMasterCallBack<CSMasterGotUserInfo>() {
        @Override
        public void onSuccess(CSMasterGotUserInfo userInfo) {
            Log.e("tag", "悬浮窗切换成功");
        }

        @Override
        public void onFailed(CSMasterErrorInfo error) {
            int errorCode = error.getErrorCode();
            switch (errorCode) {
                // Only this error code is handled; any other failure code is ignored.
                case -1000103:
                    //清除WebView缓存
                    clearWebViewCache();
                    //重新加载cp_login登录页面
                    //如果游戏在换个状态登录例如充值以后，webview就变成了充值页面，
                    //这时候就需要替换成登录页面
                    contentWebView.loadUrl("http://portal.example/h5/cp_login.php?gid=" + gameId
                            + "&channel=" + masterSDK.getChannelName());
                    //再调登录代码
                    login();
                    break;
            }
        }
    };

    /**
     * 清除WebView缓存
     */
    private void clearWebViewCache() {
        //清理Webview Cookie数据
        CookieSyncManager.createInstance(this);
        // Removes every cookie, including the session cookie, so the next page load starts signed
        // out.
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * 刘海屏适配
     */
    private void scrnFitConf() {
        //判断是否"刘海屏"
        if (ScrnFitUtil.isExistBang(MainActivity.this)) {
            //获取刘海高度
            int height = ScrnFitUtil.gainBangHeight(MainActivity.this);
            Log.e("tag", "高度：==：" + height);
            //如设备有bang
            if (height > 0) {
                // For example, on a 2340-pixel-tall screen the spacer is hidden; on a
                // 1920-pixel-tall screen with an 80-pixel notch it becomes 80 pixels high.
                if (heightPix > 2000) {//如果屏幕高度大于2000像素，全面屏，不需要刘海适配
                    tv_fit.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_fit.getLayoutParams();
                    params.height = height;
                    tv_fit.setLayoutParams(params);
                    tv_fit.setVisibility(View.VISIBLE);
                    Log.e("tag", "height:" + height);
                }

            }else {
                // A notch of height 0 or less hides the spacer. On a device with no notch at all,
                // tv_fit keeps its layout visibility.
                tv_fit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives every lifecycle and result callback below alongside the activity's own
        // handling.
        masterSDK.onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        masterSDK.onNewIntent(MainActivity.this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        masterSDK.onConfigurationChanged(MainActivity.this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        masterSDK.onSaveInstanceState(MainActivity.this, outState);
    }

    @Override
    protected void onResume() {
        masterSDK.onResume(MainActivity.this);
        // The WebView is resumed and paused with the activity so page timers and media follow the
        // activity state.
        contentWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        masterSDK.onStart(MainActivity.this);
    }
    @Override
    protected void onPause() {
        masterSDK.onPause(MainActivity.this);
        contentWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        masterSDK.onStop(MainActivity.this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        masterSDK.onRestart(MainActivity.this);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        masterSDK.onDestroy(MainActivity.this);
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(myBroadcast);
        contentWebView.destroy();
        super.onDestroy();
    }
/*
    退出处理：
    1)平台有自己的退出界面则调用平台退出
    2)否则使用游戏自己的退出界面
*/
    @Override
    public void onBackPressed() {
        Log.e("tag","退出游戏");
        // If the platform has its own quit screen, quitting goes through it; otherwise the local
        // dialog is used.
        if (masterSDK.hadPlatformQuitUI()) {
            //调用退出事件
            masterSDK.quit(MainActivity.this, new CSMasterQuitCallBack() {
                @Override
                public void quit() {
                    Log.e("tag","退出成功");
                    // The SDK is torn down before finish so it is released before the activity
                    // closes.
                    masterSDK.destroySDK(MainActivity.this);
                    finish();
                }

                @Override
                public void cancel() {
                    //取消不作处理
                }
            });
        } else {
            //使用游戏自己的退出事件
            Log.e("tag","确定退出");
            // exitTag 1 makes the negative button, labelled "取消", only close the dialog.
            exitGame(1,"取消");

        }
    }

    MyBroadcast myBroadcast = new MyBroadcast();

    class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls a script function by name; the page that is currently loaded has to define
            // QQVIPCardShow.
            contentWebView.loadUrl("javascript:QQVIPCardShow()");
        }
    }

    private void exitGame(final int exitTag, String tag){
        new AlertDialog.Builder(this)
                .setTitle("确认退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        masterSDK.destroySDK(MainActivity.this);
                        // Killing the process skips onDestroy and every other callback, which is
                        // why destroySDK is called explicitly first.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton(tag, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With exitTag 0 the negative button starts login again; with any other
                        // value, such as the 1 passed from onBackPressed, it does nothing.
                        if (exitTag==0){
                            login();
                        }
                    }
                }).show();
    }


}
