/*
 * Object exposed to page JavaScript that offers two actions: requesting a QQ member gift for a
 * user and zone using the SDK's current openId/openKey, and copying text to the system clipboard.
 */
package rendavik.cs.com.rendavik.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.cs.master.entity.member.CSMasterMemberInfo;
import com.lib.csmaster.sdk.CSMasterSDK;

import rendavik.cs.com.rendavik.util.QQMembersUtil;

public class QQMembers {

    private Context mContext;
    public QQMembers(Context context){
        this.mContext = context;
    }
    @JavascriptInterface
    public void onQQMember(String username, String zoneId) {
        CSMasterMemberInfo memberInfo = CSMasterSDK.getInstance().onGetMemberInfo(mContext);
        // When the SDK has no member info, the call does nothing and no request is sent.
        if(memberInfo != null){
            QQMembersUtil.sendQQRequest(mContext, zoneId, username, memberInfo.getOpenId(), memberInfo.getOpenKey());
        }
    }
    @JavascriptInterface
    public void onClip(String str){
        ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", str);
        myClipboard.setPrimaryClip(myClip);
        // The toast echoes the copied text so the user can see what was placed on the clipboard.
        Toast.makeText(mContext, "复制了文本:" + str, Toast.LENGTH_LONG).show();

    }
}
