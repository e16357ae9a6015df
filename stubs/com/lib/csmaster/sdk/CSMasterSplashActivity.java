// Stand-in for the master SDK's splash screen: a plain splash, then onSplashFinish.
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public abstract class CSMasterSplashActivity extends Activity {
    private static final long SPLASH_TIME = 1000;

    public abstract void onSplashBefore(Context context, Bundle bundle);

    public abstract void onSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        splash.setGravity(Gravity.CENTER);
        splash.setTextColor(Color.WHITE);
        splash.setBackgroundColor(Color.rgb(30, 60, 120));
        setContentView(splash);
        onSplashBefore(this, savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, SPLASH_TIME);
    }
}
