// Stand-in for the channel SDK's Baidu analytics: plain.
package com.cs.csgamesdk.util;

public class BaiduDataUtils {
    public static void onBaiduSdkLogin() {
    }
}
