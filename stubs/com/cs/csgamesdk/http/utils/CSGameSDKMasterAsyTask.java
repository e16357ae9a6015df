// Stand-in for the channel SDK's HTTP task: GET / POST over HttpURLConnection, an optional loading message,
// the answer's cookies kept in JHttpClient's store. The setting "server" (system property csgamesdk.server,
// e.g. http://127.0.0.1:8080) replaces the SDK's fixed https hosts.
package com.cs.csgamesdk.http.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cs.csgamesdk.http.work.JHttpClient;

import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class CSGameSDKMasterAsyTask extends AsyncTask<Void, Void, String> {
    private static final int TIME_OUT = 15000;
    public static String server = System.getProperty("csgamesdk.server");
    private String url;
    private String body;
    private CSMasterHttpCallBack callBack;
    private ProgressDialog progress;

    public static CSGameSDKMasterAsyTask newInstance() {
        return new CSGameSDKMasterAsyTask();
    }

    public void doGet(Context context, String url, Map<String, Object> params, String loadingMsg,
                      boolean cancelable, CSMasterHttpCallBack callBack) {
        String query = HttpUtil.prepareParam(params);
        start(context, query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null,
                loadingMsg, cancelable, callBack);
    }

    public void doPost(Context context, String url, Map<String, Object> params, String loadingMsg,
                       boolean cancelable, CSMasterHttpCallBack callBack) {
        start(context, url, HttpUtil.prepareParam(params), loadingMsg, cancelable, callBack);
    }

    private void start(Context context, String url, String body, String loadingMsg, boolean cancelable,
                       CSMasterHttpCallBack callBack) {
        this.url = server == null ? url : url.replaceFirst("^https?://[^/]+", server);
        this.body = body;
        this.callBack = callBack;
        if (loadingMsg != null) {
            progress = ProgressDialog.show(context, null, loadingMsg, true, cancelable);
        }
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes("UTF-8"));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            keepCookies(conn);
            try (InputStream is = conn.getInputStream(); ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                return bos.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e("CSGameSDK", "request failed: " + e);
            return null;
        }
    }

    private void keepCookies(HttpURLConnection conn) {
        if (JHttpClient.getCookieStore() == null) {
            return;
        }
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                for (HttpCookie httpCookie : HttpCookie.parse(value)) {
                    BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
                    cookie.setDomain(conn.getURL().getHost());
                    cookie.setPath(httpCookie.getPath() == null ? "/" : httpCookie.getPath());
                    JHttpClient.getCookieStore().addCookie(cookie);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (result != null) {
            callBack.onResponse(result);
        } else {
            callBack.onCancel();
        }
    }
}
