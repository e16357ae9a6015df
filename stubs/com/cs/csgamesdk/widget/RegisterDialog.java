// Stand-in for the channel SDK's register dialog: plain, keeps the login callback.
package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;

public class RegisterDialog extends PlainDialog {
    private CSCallback<LoginResponse> callback;

    public RegisterDialog(Context context) {
        super(context, "注册账号", null);
    }

    public void setCallback(CSCallback<LoginResponse> callback) {
        this.callback = callback;
    }
}
