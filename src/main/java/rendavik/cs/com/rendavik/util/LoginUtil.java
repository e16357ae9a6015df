/*
 * Asks a server for the game's login entry address, appends device, referer and session
 * parameters, and loads the result into the given WebView. A successful address is cached in
 * shared preferences under "loginUrl". That cached address is replayed when the server returns
 * nothing, returns "[]" or returns unparseable JSON. The first successful request therefore seeds
 * the fallback for later launches.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.app.QQMembers;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    //请求登录地址，然后载入游戏地址
    public static void LoadLoginGameUrl(final Context context, final WebView contentWebView, final String device_imei, final String referer, final String sessionId) {
        // Request body is fixed filter parameters plus the URL-encoded package name as the title.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "filter_data");
        map.put("name", "%E6%B8%B8%E6%88%8F%E5%90%AF%E5%8A%A8HA2");
        map.put("postfix", "aclick2");
        try {
            // If encoding throws, the title entry is simply absent from the request.
            map.put("map[title]", URLEncoder.encode(context.getPackageName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CSHttpRequestAsyTask.newInstance().doPost(Constants.URL_GET_GAMEURL, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("tag", "请求返回：" + result);
                if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
                    try {
                        // Set before parsing, so the flag is true even when the parse below fails.
                        SharedPreferenceUtil.savePreference(context, "csmaster_first_login", true);
                        // Strips the first and last characters, turning a one-element array like
                        // [{...}] into an object; a reply with several elements fails to parse and
                        // falls back to the cache.
                        String substring = result.substring(1, result.length() - 1);
                        Log.e("tag", substring);
                        JSONObject jsonObject = new JSONObject(substring);
                        // Parameters are joined with '&' and not URL-encoded here, so ext4 must
                        // already carry a query string; referer is sent twice, as referer and lm.
                        String loginUrl = jsonObject.getString("ext4") + "&device_imei=" + device_imei + "&referer=" + referer
                                + "&lm=" + referer + "&session_id=" + sessionId;

                        contentWebView.loadUrl(loginUrl);
                        // 日志中不输出 session_id
                        Log.e("tag", "登录链接：" + loginUrl.split("&session_id=")[0]);
                        SharedPreferenceUtil.savePreference(context, "loginUrl", loginUrl);
                        // Exposes a QQMembers instance to page JavaScript under the name
                        // "QQMember".
                        contentWebView.addJavascriptInterface(new QQMembers(context),"QQMember");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If nothing was ever cached, this loads an empty string.
                        contentWebView.loadUrl((String) SharedPreferenceUtil.getPreference(context, "loginUrl", ""));
                    }
                } else {
                    String url = (String) SharedPreferenceUtil.getPreference(context, "loginUrl", "");
                    Log.e("tag","保存url:"+url.split("&session_id=")[0]);
                    contentWebView.loadUrl(url);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
