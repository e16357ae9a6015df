// Stand-in for the channel SDK's welcome dialog: plain.
package com.cs.csgamesdk.widget;

import android.content.Context;

public class CSLoginSuccessDialog extends PlainDialog {
    public CSLoginSuccessDialog(Context context, String userName) {
        super(context, "欢迎回来，" + userName, null);
    }
}
