// Stand-in for the master SDK's device id: the channel SDK's device ids serve it.
package com.cs.master.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.UniqueIDUtil;

public class DeviceUtil {
    public static String getIMEI(Context context) {
        String imei = DeviceManager.getInstance().getImei(context);
        return TextUtils.isEmpty(imei) ? UniqueIDUtil.getUniqueId(context) : imei;
    }
}
