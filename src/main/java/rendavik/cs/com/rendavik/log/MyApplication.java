/*
 * Configures the master SDK for portrait use, installs the crash handler and then starts the QbSdk
 * web-core environment when the application process starts. The SDK calls come after
 * super.onCreate(). The QbSdk callback only logs whether the X5 core loaded and ignores core-init
 * completion.
 */
package rendavik.cs.com.rendavik.log;

import android.util.Log;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends CSMasterApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化 SDK 横竖屏配置，请在游戏 Application 集成
        CSMasterConfig config = new CSMasterConfig();
        // Passing false turns landscape off, so the SDK's own screens are set up for portrait.
        config.setLandscape(false);
        CSMasterSDK.getInstance().initApplication(this, config);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.e("tag", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // Uses the application context, so the callback holds no reference to any activity.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
