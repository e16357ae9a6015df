// Stand-in for the channel SDK's cookie store: android-async-http's SharedPreferences-backed store.
package com.cs.csgamesdk.http.httplibrary;

import android.content.Context;

public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {
    public PersistentCookieStore(Context context) {
        super(context);
    }
}
