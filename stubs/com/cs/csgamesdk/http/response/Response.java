// Stand-in for the channel SDK's plain server answer (fastjson bean).
package com.cs.csgamesdk.http.response;

public class Response {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
