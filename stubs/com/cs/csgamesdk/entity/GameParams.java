// Stand-in for the channel SDK's game parameters, set by the master SDK stand-in.
package com.cs.csgamesdk.entity;

public class GameParams {
    private String gameId;
    private String referer;
    private String platform;
    private String device_imei;
    private String JQServer;
    private String developerServer;
    private String ad_param;
    private boolean sdk_red_bag_open;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getJQServer() {
        return JQServer;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public String getAd_param() {
        return ad_param;
    }

    public boolean isSdk_red_bag_open() {
        return sdk_red_bag_open;
    }

    public void setSdk_red_bag_open(boolean sdk_red_bag_open) {
        this.sdk_red_bag_open = sdk_red_bag_open;
    }
}
