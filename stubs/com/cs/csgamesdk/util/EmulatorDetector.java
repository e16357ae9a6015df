// Stand-in for the channel SDK's emulator check, from the build properties.
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;

public class EmulatorDetector {
    public interface DetectCallback {
        void hasLimited(boolean limited);
    }

    public static void isLoginLimited(Context context, DetectCallback callback) {
        callback.hasLimited(isEmulator());
    }

    public static void isRegisterLimited(Context context, DetectCallback callback) {
        callback.hasLimited(isEmulator());
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.startsWith("sdk");
    }
}
