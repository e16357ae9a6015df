// Stand-in for the master SDK's pay order.
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

public class CSMasterCpPayInfo {
    private CSMasterCpUserInfo cpUserInfo;
    private String amount;
    private String productName;
    private String zoneId;
    private String extraData;
    private String zoneName;
    private String productNameNoCount;
    private int ratio;

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "CSMasterCpPayInfo{" + cpUserInfo + ", amount=" + amount + ", productName=" + productName
                + ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", extraData=" + extraData
                + ", productNameNoCount=" + productNameNoCount + ", ratio=" + ratio + "}";
    }
}
