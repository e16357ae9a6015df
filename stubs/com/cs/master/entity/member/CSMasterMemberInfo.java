// Stand-in for the master SDK's member (QQ VIP) info of the signed-in player.
package com.cs.master.entity.member;

public class CSMasterMemberInfo {
    private final String openId;
    private final String openKey;

    public CSMasterMemberInfo(String openId, String openKey) {
        this.openId = openId;
        this.openKey = openKey;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenKey() {
        return openKey;
    }
}
