// Plain dialog that the channel SDK's stand-in dialogs are built on: a text, an optional page, a close button.
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlainDialog extends Dialog {
    private final String text;

    public PlainDialog(Context context, String text, String url) {
        super(context);
        this.text = text;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        if (url != null) {
            WebView page = new WebView(context);
            page.loadUrl(url);
            layout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        }
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }

    public String getText() {
        return text;
    }

    protected void setOnCloseListener(final LoginDialog.OnWindowCloseListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onWindowClose();
            }
        });
    }
}
