// Stand-in for the channel SDK's red-bag invite code dialog: plain.
package com.cs.csgamesdk.widget;

import android.content.Context;

public class CSInviteCodeDialog extends PlainDialog {
    public CSInviteCodeDialog(Context context) {
        super(context, "填写邀请码", null);
    }
}
