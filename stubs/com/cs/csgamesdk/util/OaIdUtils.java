// Stand-in for the channel SDK's OAID reader: plain, no OAID on this device.
package com.cs.csgamesdk.util;

public class OaIdUtils {
    public static String getOAID() {
        return "";
    }
}
