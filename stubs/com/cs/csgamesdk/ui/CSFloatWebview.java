// Stand-in for the channel SDK's floating page: plain, shows the page under its name.
package com.cs.csgamesdk.ui;

import android.content.Context;

import com.cs.csgamesdk.widget.PlainDialog;

public class CSFloatWebview extends PlainDialog {
    public CSFloatWebview(Context context, String url, String name, String type) {
        super(context, name, url);
    }
}
