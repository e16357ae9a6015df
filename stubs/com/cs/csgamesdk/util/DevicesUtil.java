// Stand-in for the channel SDK's device info.
package com.cs.csgamesdk.util;

import android.os.Build;

public class DevicesUtil {
    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
