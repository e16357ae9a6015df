// Stand-in for the channel SDK's Toutiao analytics: plain.
package com.cs.csgamesdk.util;

public class ToutiaoSDKUtil {
    public static void collectToutiaoLogin(String userName) {
    }

    public static void setUserUniqueID(String userName) {
    }
}
