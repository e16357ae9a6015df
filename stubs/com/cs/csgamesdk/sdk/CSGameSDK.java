// Stand-in for the channel SDK's shared state.
package com.cs.csgamesdk.sdk;

import android.content.Context;

import com.cs.csgamesdk.entity.GameParams;

public class CSGameSDK {
    public static Context mContext;
    public static GameParams mGameParams;
    public static String userName;
    public static boolean isLogined;
    public static boolean isCSFloatDialogShowing;
}
