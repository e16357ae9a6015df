// Stand-in for the channel SDK's red-bag configuration answer (fastjson bean).
package com.cs.csgamesdk.http.response;

public class RedbagConfigResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String redbagSwitch;
        private String shareSwitch;
        private String codeSwitch;

        public String getRedbagSwitch() {
            return redbagSwitch;
        }

        public void setRedbagSwitch(String redbagSwitch) {
            this.redbagSwitch = redbagSwitch;
        }

        public String getShareSwitch() {
            return shareSwitch;
        }

        public void setShareSwitch(String shareSwitch) {
            this.shareSwitch = shareSwitch;
        }

        public String getCodeSwitch() {
            return codeSwitch;
        }

        public void setCodeSwitch(String codeSwitch) {
            this.codeSwitch = codeSwitch;
        }
    }
}
