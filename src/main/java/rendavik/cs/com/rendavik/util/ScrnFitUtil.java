/*
 * Detects a display cutout and estimates its height by branching on Build.BRAND. Depending on the
 * brand, it calls device-specific system classes through reflection or queries a package-manager
 * feature. A helper reports the screen's pixel height. isExistBang refreshes the shared phoneType
 * field, but gainBangHeight only reads it, so gainBangHeight returns 0 unless isExistBang or
 * gainPhoneType ran first. Unknown brands and any reflection failure give false or 0.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScrnFitUtil {
    /**
     * Cached brand string, empty until gainPhoneType runs; gainBangHeight treats empty as no
     * cutout.
     */
    private static String phoneType = "";
    // vivo 刘海屏特性标识
    private static final int VIVO_NOTCH = 0x00000020;

    /**
     * 是否存在刘海屏
     *
     * @param context
     * @return
     */
    public static boolean isExistBang(Context context) {
        boolean ret = false;
        gainPhoneType();
        // Brands are compared exactly and case-sensitively, so any other spelling falls to default
        // and returns false.
        switch (phoneType) {
            case "HUAWEI":
                try {
                    ClassLoader cl = context.getClassLoader();
                    // The class exists only on devices that ship it; elsewhere
                    // ClassNotFoundException leaves ret false.
                    Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                    // The method is static, so the Class object passed as receiver is ignored by
                    // invoke.
                    ret = (boolean) get.invoke(HwNotchSizeUtil);
                } catch (ClassNotFoundException e) {
                    Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
                } catch (Exception e) {
                    Log.e("Notch", "hasNotchAtHuawei Exception");
                }
                break;
            case "vivo":
                try {
                    ClassLoader cl = context.getClassLoader();
                    Class FtFeature = cl.loadClass("android.util.FtFeature");
                    Method method = FtFeature.getMethod("isFeatureSupport", int.class);
                    ret = (boolean) (method.invoke(FtFeature, VIVO_NOTCH));
                } catch (ClassNotFoundException e) {
                    Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
                } catch (Exception e) {
                    Log.e("Notch", "hasNotchAtVivo Exception");
                }
                break;

            case "OPPO":
                // No reflection here; the answer is a plain package-manager system-feature query.
                ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * 获取刘海屏的高度
     *
     * @return
     */

    public static int gainBangHeight(Context context) {
        int notchHeightPx = 0;
        // Relies on phoneType set earlier, since this method never calls gainPhoneType.
        if (!TextUtils.isEmpty(phoneType)) {
            // Every branch reads index 1 as the height, and the {0, 0} default makes any failed
            // lookup yield 0.
            int[] ret = new int[]{0, 0};
            switch (phoneType) {
                case "HUAWEI":
                    try {
                        ClassLoader cl = context.getClassLoader();
                        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                        Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                        ret = (int[]) get.invoke(HwNotchSizeUtil);
                        Log.e("tag", "刘海值：" + ret);
                    } catch (ClassNotFoundException e) {
                        Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
                    } catch (NoSuchMethodException e) {
                        Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
                    } catch (Exception e) {
                        Log.e("Notch", "getNotchSizeAtHuawei Exception");
                    }
                    break;
                case "vivo":
                    // Fixed 26 dp converted to pixels through DeviceUtils.dip2px, so the result
                    // scales with screen density.
                    ret[1] = DeviceUtils.dip2px(context, 26.0f);
                    break;

                case "OPPO":
                    // Fixed 80 pixels regardless of screen density.
                    ret[1] = 80;
                    break;

                default:
                    break;
            }
            notchHeightPx = ret[1];
        }
        return notchHeightPx;
    }

    /**
     * 获取手机品牌
     */
    public static String gainPhoneType() {
        // Overwrites the shared phoneType on every call, which later gainBangHeight calls depend
        // on.
        phoneType = Build.BRAND;
        Log.e("tag", "brand:" + phoneType);
        return phoneType;
    }


    public static int getHeightPixels(Context context) {
        int heightPixels = 0;
        // Returns 0 when the window service is unavailable; otherwise it uses the default
        // display's metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            heightPixels = metrics.heightPixels;
            Log.e("tag", "分辨率高度：" + heightPixels);
        }
        return heightPixels;
    }
}
