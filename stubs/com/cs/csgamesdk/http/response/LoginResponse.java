// Stand-in for the channel SDK's login answer (fastjson bean).
package com.cs.csgamesdk.http.response;

public class LoginResponse extends Response {
    private String username;
    private String register_time;
    private String referer;
    private String sessionId;
    private String jwt_token;
    private String bind_cellphone;
    private String id_card;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getJwt_token() {
        return jwt_token;
    }

    public void setJwt_token(String jwt_token) {
        this.jwt_token = jwt_token;
    }

    public String getBind_cellphone() {
        return bind_cellphone;
    }

    public void setBind_cellphone(String bind_cellphone) {
        this.bind_cellphone = bind_cellphone;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
