// Stand-in for the channel SDK's forgot-password dialog: plain.
package com.cs.csgamesdk.widget;

import android.content.Context;

public class FindPasswordDialog extends PlainDialog {
    public FindPasswordDialog(Context context) {
        super(context, "找回密码", null);
    }
}
