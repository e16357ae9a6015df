// Stand-in for the channel SDK's device manager: plain, no IMEI readable on this device.
package com.cs.csgamesdk.util;

import android.content.Context;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public String getImei(Context context) {
        return "";
    }
}
