/*
 * Reads identifiers for the build, either from the bundled sdk.properties asset or from the name
 * of a marker entry inside the installed APK file. Missing assets, keys or entries give an empty
 * string instead of an exception, so callers should treat "" as unknown.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    public static String loadConfig(Context context) {
        Properties pro = new Properties();
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            pro.load(is);
        } catch (IOException e) {
            Log.e("tag","找不到配置文件");
        }
        // When the asset cannot be opened, the Properties object stays empty and the default "" is
        // returned.
        return pro.getProperty("gameId", "");
    }

    /**
     * 加载配置文件，获取渠道
     * @param context
     * @return
     */
    public static String loadChannelId(Context context) {
        // Same asset read as loadConfig but returns the referer key; each call reopens and
        // reparses the file.
        Properties pro = new Properties();
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            pro.load(is);
        } catch (IOException e) {
            Log.e("tag","找不到配置文件");
        }
        return pro.getProperty("referer", "");
    }
    public static String getChannelId(Context context){
        String channelId = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // Matched as a prefix, so an entry such as META-INF/mtchannel_abc is found.
        String key = "META-INF/mtchannel";
        ZipFile zipfile = null;
        String ret = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // The first matching entry wins and the rest of the archive is not scanned.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // With no matching entry, ret stays null and the initial "" is returned.
        if(ret != null){
            String[] split = ret.split("_");
            if(split != null && split.length >= 2){
                // Keeps everything after the first underscore, so further underscores survive:
                // META-INF/mtchannel_a_b gives "a_b". META-INF/mtchannel_ splits into one piece
                // and returns "".
                channelId = ret.substring(split[0].length()+1);
                Log.e("nel","渠道："+channelId);
            }else{
                return "";
            }
        }
        return channelId;
    }
}
