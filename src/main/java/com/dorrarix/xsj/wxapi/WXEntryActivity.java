/*
 * Handles the result that comes back to the app after a WeChat authorization request made through
 * the OpenSDK. onCreate and onNewIntent pass the incoming intent to IWXAPI.handleIntent, which
 * calls back into onReq or onResp on this activity. A successful SendAuth response has its code
 * posted to the server for binding, together with the stored invite code and the SDK user name.
 * The reply then opens the red-bag web view. The activity finishes itself as soon as onResp runs.
 */
package com.dorrarix.xsj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the SDK properties under the key wechatAppID, read through
        // CSGameSDK.mContext, so that static context must already be set when this activity
        // starts.
        api = WXAPIFactory.createWXAPI(this, WechatUtil.getProperties(CSGameSDK.mContext, "wechatAppID"), false);
        try {
            Intent intent = getIntent();
            // If handleIntent throws, the exception is only printed: onResp never runs and the
            // activity is not finished here.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps later getIntent calls consistent when a second result
        // arrives at an existing instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every code other than ERR_OK, such as a user cancel or denial, takes the default branch
        // and only reaches finish().
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //授权登录成功的回调，拿到code进行绑定
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) { //授权登录
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;

                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    // The invite code defaults to an empty string when it was never stored.
                    paramMap.put("user_code", SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_red_bag_invite_code", ""));
                    paramMap.put("wechat_code", code);
                    paramMap.put("username", CSGameSDK.userName);

                    CSGameSDKMasterAsyTask.newInstance().doPost(this, "https://portal.example/api.php?m=redBag&c=wechat&a=androidAuthBind",
                            paramMap, null, false, new CSMasterHttpCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    Response res = JSON.parseObject(response, Response.class);
                                    // The floating web view is built on CSGameSDK.mContext rather
                                    // than this activity, because finish() below does not wait for
                                    // the reply. It is shown for every reply, whatever its status.
                                    CSFloatWebview csFloatWebview = new CSFloatWebview(CSGameSDK.mContext, (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "red_bag_url", ""), (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "red_bag_name", ""), "packet");
                                    csFloatWebview.show();
                                    // Only a status other than "1" adds a toast with the server
                                    // message on top of the web view.
                                    if (!res.getStatus().equals("1")) {
                                        CommonUtil.showToast(CSGameSDK.mContext, res.getMsg());
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }
                    );
                }
                break;
            default:
                break;
        }
        finish();
    }


}
