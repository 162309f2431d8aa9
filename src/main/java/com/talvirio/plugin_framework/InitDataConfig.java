/*
 * Plain mutable holder for SDK start-up settings: app and channel identifiers, ids and keys for
 * other services, the addresses behind the Anno and Comm accessors, and display switches. It is
 * filled through setters and passed to TomatoGame.onApplicationCreate. No field is checked, so any
 * string that is never set stays null. The boolean switches have field defaults: an object built
 * with no setter calls shows the logo, guest, client and login-close options, hides the cash
 * coupon option and turns event logging off.
 */
package com.talvirio.plugin_framework;

public class InitDataConfig {
    private String appid; //游戏ID
    private String appkey;
    private String cid; //渠道号
    private String channelSYID;
    private String buglyId;

    private String thinkingAppid;
    private String thinkingAppKey;//TD秘钥

    private String shanyanAppId;

    private String AnnoUrl;
    private String AnnoId;
    private String CommUrl;
    private String CommId;
    private String thinkingAppSercet;

    /**
     * These defaults apply only when the setter is never called. Four switches start true and
     * show_CashCoupon starts false, so turning an option off needs an explicit setter call with
     * false.
     */
    private boolean show_logo=true;
    private boolean show_guest=true;
    private boolean show_client=true;
    private boolean show_login_close=true;
    private boolean show_CashCoupon=false;

    public boolean isLogEvent() {
        return isLogEvent;
    }

    public void setLogEvent(boolean logEvent) {
        isLogEvent = logEvent;
    }

    /**
     * This field is declared below its accessors, which Java allows. It starts false, so event
     * logging stays off unless setLogEvent(true) is called.
     */
    private boolean isLogEvent=false;


    public String getThinkingAppid() {
        return thinkingAppid;
    }

    public void setThinkingAppid(String thinkingAppid) {
        this.thinkingAppid = thinkingAppid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getChannelSYID() {
        return channelSYID;
    }

    public void setChannelSYID(String channelSYID) {
        this.channelSYID = channelSYID;
    }

    public String getShanyanAppId() {
        return shanyanAppId;
    }

    public void setShanyanAppId(String shanyanAppId) {
        this.shanyanAppId = shanyanAppId;
    }

    public String getBuglyId() {
        return buglyId;
    }

    public void setBuglyId(String buglyId) {
        this.buglyId = buglyId;
    }
    public boolean isShow_logo() {
        return show_logo;
    }

    public void setShow_logo(boolean show_logo) {
        this.show_logo = show_logo;
    }

    public boolean isShow_guest() {
        return show_guest;
    }

    public void setShow_guest(boolean show_guest) {
        this.show_guest = show_guest;
    }
    public boolean isShow_client() {
        return show_client;
    }

    public void setShow_client(boolean show_client) {
        this.show_client = show_client;
    }

    public boolean isShow_CashCoupon() {
        return show_CashCoupon;
    }

    public void setShow_CashCoupon(boolean show_CashCoupon) {
        this.show_CashCoupon = show_CashCoupon;
    }

    public boolean isShow_login_close() {
        return show_login_close;
    }

    public void setShow_login_close(boolean show_login_close) {
        this.show_login_close = show_login_close;
    }


    //TD秘钥
    public String getThinkingAppKey() {
        return thinkingAppKey;
    }

    public void setThinkingAppKey(String thinkingAppKey) {
        this.thinkingAppKey = thinkingAppKey;
    }
    // 公告地址与社区地址共用同一字段
    public String getAnnoUrl() {
        // For example, setAnnoUrl("a") followed by setCommUrl("b") leaves getAnnoUrl() returning
        // "b", because both setters write CommUrl. The same holds for the Id pair, and whichever
        // setter runs last wins.
        return CommUrl;
    }

    public void setAnnoUrl(String annoUrl) {
        CommUrl = annoUrl;
    }

    public String getAnnoId() {
        return CommId;
    }

    public void setAnnoId(String annoId) {
        CommId = annoId;
    }

    @Override
    public String toString() {
        // Prints all nineteen fields, strings in single quotes and booleans bare, with null shown
        // as null. Its AnnoUrl and AnnoId entries show those fields themselves, which differ from
        // what getAnnoUrl and getAnnoId return.
        return "InitDataConfig{" +
                "appid='" + appid + '\'' +
                ", appkey='" + appkey + '\'' +
                ", cid='" + cid + '\'' +
                ", channelSYID='" + channelSYID + '\'' +
                ", buglyId='" + buglyId + '\'' +
                ", thinkingAppid='" + thinkingAppid + '\'' +
                ", thinkingAppKey='" + thinkingAppKey + '\'' +
                ", AnnoUrl='" + AnnoUrl + '\'' +
                ", AnnoId='" + AnnoId + '\'' +
                ", CommUrl='" + CommUrl + '\'' +
                ", CommId='" + CommId + '\'' +
                ", thinkingAppSercet='" + thinkingAppSercet + '\'' +
                ", shanyanAppId='" + shanyanAppId + '\'' +
                ", show_logo=" + show_logo +
                ", show_guest=" + show_guest +
                ", show_client=" + show_client +
                ", show_CashCoupon=" + show_CashCoupon +
                ", show_login_close=" + show_login_close +
                ", isLogEvent=" + isLogEvent +
                '}';
    }

    public String getCommUrl() {
        return CommUrl;
    }

    public void setCommUrl(String commUrl) {
        CommUrl = commUrl;
    }

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }

    public String getThinkingAppSercet() {
        return thinkingAppSercet;
    }

    public void setThinkingAppSercet(String thinkingAppSercet) {
        this.thinkingAppSercet = thinkingAppSercet;
    }


}
