/*
 * Posts the player's sid, role, openid and openkey, plus the gameId read from sdk.properties, to
 * the member endpoint. It then opens the response text as a URL in CSMasterWebviewActivity. Empty
 * responses and cancellation do nothing.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import rendavik.cs.com.rendavik.app.CSMasterWebviewActivity;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.HashMap;
import java.util.Map;

public class QQMembersUtil {
    public static void sendQQRequest(final Context context, String sid, String role, String openid, String openkey) {
        String url = Constants.URL_GET_QQMEMBER;
        Map<String, Object> map = new HashMap<String, Object>();
        // gid is reread from the asset on every call and is "" when the asset or key is missing.
        map.put("gid", ChannelUtil.loadConfig(context));
        map.put("sid", sid);
        map.put("role", role);
        map.put("openid", openid);
        map.put("openkey", openkey);
        CSHttpRequestAsyTask.newInstance().doPost(url, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Intent intent = new Intent(context, CSMasterWebviewActivity.class);
                    // The raw response body is passed as the URL without any parsing or
                    // validation.
                    intent.putExtra("url", result);
                    context.startActivity(intent);
                    Log.e("tag", "会员URL:" + result);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
