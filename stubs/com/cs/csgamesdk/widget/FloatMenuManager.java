// Stand-in for the channel SDK's float menu: plain state, and its "switch account" entry.
package com.cs.csgamesdk.widget;

import android.content.Context;

public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    private boolean showing;
    private Runnable switchAccountListener;

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public void showFloatMenu(Context context) {
        showing = true;
    }

    public void hideFloatMenu() {
        showing = false;
    }

    public void switchFloatMenu(Context context) {
        showing = !showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnSwitchAccountListener(Runnable listener) {
        switchAccountListener = listener;
    }

    /** The menu's "switch account" entry. */
    public void switchAccount() {
        if (switchAccountListener != null) {
            switchAccountListener.run();
        }
    }
}
