// Stand-in for the channel SDK's application helper: the app's meta-data reader serves it.
package com.cs.csgamesdk.http.utils;

import android.content.Context;

import rendavik.cs.com.rendavik.util.DeviceUtils;

public class AppUtil {
    public static String getMetaValue(Context context, String name) {
        return DeviceUtils.getMetaData(context, name);
    }
}
