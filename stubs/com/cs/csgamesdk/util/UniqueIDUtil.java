// Stand-in for the channel SDK's unique id: made once per install and kept.
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class UniqueIDUtil {
    public static synchronized String getUniqueId(Context context) {
        String id = (String) SharedPreferenceUtil.getPreference(context, "cs_unique_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPreferenceUtil.savePreference(context, "cs_unique_id", id);
        }
        return id;
    }
}
