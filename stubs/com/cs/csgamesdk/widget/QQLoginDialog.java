// Stand-in for the channel SDK's QQ login: plain, shows the QQ login page.
package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;

public class QQLoginDialog extends PlainDialog {
    private final CSCallback<LoginResponse> callback;

    public QQLoginDialog(Context context, String url, CSCallback<LoginResponse> callback) {
        super(context, url, url);
        this.callback = callback;
    }
}
