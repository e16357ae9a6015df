/*
 * Turns a JSON payment string into a CSPayParams, copying only the keys that are present and
 * leaving the object's defaults for the rest. A parse error is logged and the object is still
 * returned, never null, holding whatever fields were set before the failure.
 */
package rendavik.cs.com.rendavik.util;

import android.util.Log;

import rendavik.cs.com.rendavik.app.CSPayParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static CSPayParams getPayParams(String data) {
        CSPayParams payParams = new CSPayParams();
        try {
            // Invalid JSON throws here, so no field is set and an empty CSPayParams is returned.
            JSONObject jb = new JSONObject(data);
            if (jb.has("product")) {
                payParams.setProductName(jb.getString("product"));
            }
            if (jb.has("amount")) {
                payParams.setAmount(jb.getString("amount"));
            }
            if (jb.has("extra_info")) {
                payParams.setExtraInfo(jb.getString("extra_info"));
            }
            if (jb.has("gid")) {
                payParams.setGid(jb.getString("gid"));
            }
            if (jb.has("role")) {
                payParams.setRole(jb.getString("role"));
            }
            // "sid" takes precedence; "_sid" is read only when "sid" is absent.
            if (jb.has("sid")) {
                payParams.setSid(jb.getString("sid"));
            } else if (jb.has("_sid")) {
                payParams.setSid(jb.getString("_sid"));
            }
            if (jb.has("username")) {
                payParams.setUsername(jb.getString("username"));
            }
            if (jb.has("level")) {
                payParams.setGameLevel(jb.getString("level"));
            }
            // "id" and "name" fill the role id and role name, separately from the "role" key
            // above.
            if (jb.has("id")) {
                payParams.setRoleId(jb.getString("id"));
            }
            if (jb.has("name")) {
                payParams.setRoleName(jb.getString("name"));
            }
            if (jb.has("server_name")) {
                payParams.setZoneName(jb.getString("server_name"));
            }
            if (jb.has("coin_name")){
                payParams.setProductNameNoCount(jb.getString("coin_name"));
            }
            // Key coin_radio is stored through setRatio as a string, with no numeric check.
            if (jb.has("coin_radio")){
                payParams.setRatio(jb.getString("coin_radio"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("tag", "解析异常pppp");
        }
        return payParams;
    }
}
