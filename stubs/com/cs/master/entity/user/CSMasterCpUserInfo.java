// Stand-in for the master SDK's paying user, built with its Builder.
package com.cs.master.entity.user;

public class CSMasterCpUserInfo {
    private String userName;
    private String gameLevel;
    private String roleId;
    private String roleName;

    @Override
    public String toString() {
        return "userName=" + userName + ", gameLevel=" + gameLevel + ", roleId=" + roleId + ", roleName=" + roleName;
    }

    public static class Builder {
        private final CSMasterCpUserInfo info = new CSMasterCpUserInfo();

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public CSMasterCpUserInfo build() {
            return info;
        }
    }
}
