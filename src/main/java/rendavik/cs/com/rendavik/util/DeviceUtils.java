/*
 * Static helpers that read one manifest meta-data entry as text and convert dp to whole pixels.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DeviceUtils {
    /**
     * 读取清单 application 下的 meta-data，没有时返回 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // A missing bundle, a missing key or an unknown package all yield ""; numbers become
            // text through String.valueOf.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0,
        // so the result is 28 rather than 27.
        return (int) (dpValue * scale + 0.5f);
    }
}
