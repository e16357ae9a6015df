// Stand-in for the master SDK's signed-in user.
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {
    private final String userName;
    private final String session_id;

    public CSMasterGotUserInfo(String userName, String session_id) {
        this.userName = userName;
        this.session_id = session_id;
    }

    public String getUserName() {
        return userName;
    }

    public String getSession_id() {
        return session_id;
    }
}
