// Stand-in for the channel SDK's real-name dialog: plain; a forced one can't be cancelled.
package com.cs.csgamesdk.widget;

import android.content.Context;

public class CertificationDialog extends PlainDialog {
    public CertificationDialog(Context context, float widthRatio) {
        super(context, "实名认证", null);
    }

    public void setParams(boolean fromFloat, int forceOpen) {
        setCancelable(forceOpen != 1);
    }
}
