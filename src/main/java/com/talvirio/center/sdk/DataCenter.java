/*
 * A singleton holding the channel and the signed-in user's id and name.
 * BaseLogicSdk.onMergeLoginSuccess fills the user fields from the fusion login's token.
 */
package com.talvirio.center.sdk;

/**
 * The logic SDK's player data: the channel and the signed-in user.
 */
public class DataCenter {
    private static final DataCenter instance = new DataCenter();
    private String channel;
    /**
     * Null until setXyid is called.
     */
    private String xyid;
    /**
     * Null until setUserName is called.
     */
    private String userName;

    public static DataCenter getInstance() {
        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getXyid() {
        return xyid;
    }

    public void setXyid(String xyid) {
        this.xyid = xyid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
