// Stand-in for the channel SDK's WeChat helper: reads assets/sdk.properties.
package com.cs.csgamesdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WechatUtil {
    public static String getProperties(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            properties.load(is);
        } catch (IOException e) {
            return "";
        }
        return properties.getProperty(key, "");
    }
}
