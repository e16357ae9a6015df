/*
 * Typed save and load on the private preferences file named by Constants.SP. The runtime class of
 * the value, or of the default on reads, chooses the putter or getter, so a key must be read with
 * a default of the type it was saved with.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import rendavik.cs.com.rendavik.common.Constants;

/**
 * 按值的类型存取 Constants.SP 里的配置
 */
public class SharedPreferenceUtil {
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SP, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, Double included, are saved as their toString text; a null value removes
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes to storage before returning.
        editor.commit();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SP, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Reached only for String or null defaults; a default of any other class fails this cast.
        return sp.getString(key, (String) defaultValue);
    }
}
