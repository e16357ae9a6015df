// Stand-in for the channel SDK's bind-phone notice: plain, calls back when closed.
package com.cs.csgamesdk.ui;

import android.content.Context;

import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.PlainDialog;

public class CSBindMobileNoticeDialog extends PlainDialog {
    public CSBindMobileNoticeDialog(Context context, LoginDialog.OnWindowCloseListener listener) {
        super(context, "绑定手机", null);
        setOnCloseListener(listener);
    }
}
