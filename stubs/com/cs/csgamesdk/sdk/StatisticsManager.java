// Stand-in for the channel SDK's ad statistics: plain, no install referrer or ad parameter.
package com.cs.csgamesdk.sdk;

import android.content.Context;

public class StatisticsManager {
    public static String getReferer(Context context) {
        return "";
    }

    public static String getAdParam(Context context) {
        return "";
    }
}
