// Stand-in for the channel SDK's launch notice: plain, shows the notice's title and content.
package com.cs.csgamesdk.widget;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CSBulletinDialog extends PlainDialog {
    public CSBulletinDialog(Context context, String data, LoginDialog.OnWindowCloseListener listener) {
        super(context, noticeText(JSON.parseObject(data)), null);
        setOnCloseListener(listener);
    }

    private static String noticeText(JSONObject notice) {
        return notice.getString("title") + "\n" + notice.getString("content");
    }
}
