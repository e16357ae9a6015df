// Stand-in for the channel SDK's saved account (fastjson bean).
package com.cs.csgamesdk.entity;

public class Account {
    private String userName;
    private String password;
    private String gameid;

    public Account() {
    }

    public Account(String userName, String password, String gameid) {
        this.userName = userName;
        this.password = password;
        this.gameid = gameid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }
}
