// Stand-in for the channel SDK's HTTP client holder: keeps the cookie store that answers' cookies go to.
package com.cs.csgamesdk.http.work;

import org.apache.http.client.CookieStore;

public class JHttpClient {
    private static CookieStore cookieStore;

    public static void setCookieStore(CookieStore store) {
        cookieStore = store;
    }

    public static CookieStore getCookieStore() {
        return cookieStore;
    }
}
