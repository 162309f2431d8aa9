package com.talvirio.gamesdk.zoo;

/**
 * The signed-in player: the SDK user id (xyid) and the login token.
 */
public class AccountInfo {
    private String xyid;
    private String token;

    public String getXyid() {
        return xyid;
    }

    public void setXyid(String xyid) {
        this.xyid = xyid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
