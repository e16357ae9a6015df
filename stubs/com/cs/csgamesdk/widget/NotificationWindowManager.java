// Stand-in for the channel SDK's marquee notice window: plain, shows the message.
package com.cs.csgamesdk.widget;

import android.content.Context;

public class NotificationWindowManager {
    private final Context context;

    public NotificationWindowManager(Context context) {
        this.context = context;
    }

    public void show(String message, String link, String id) {
        new PlainDialog(context, message, null).show();
    }
}
