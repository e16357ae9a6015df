// Stand-in for the master SDK's role report, built with its Builder.
package com.cs.master.entity.user;

public class CSMasterPlatformSubUserInfo {
    private String roleName;
    private String roleId;
    private String zoneId;
    private String gameLevel;
    private String zoneName;
    private long roleCTime;
    private String userName;

    public String getRoleName() {
        return roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public static class Builder {
        private final CSMasterPlatformSubUserInfo info = new CSMasterPlatformSubUserInfo();

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            info.zoneId = zoneId;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            info.zoneName = zoneName;
            return this;
        }

        public Builder setRoleCTime(long roleCTime) {
            info.roleCTime = roleCTime;
            return this;
        }

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public CSMasterPlatformSubUserInfo build() {
            return info;
        }
    }
}
