/*
 * Holds the result of the fusion login as mutable fields: a success flag and message, the user's
 * ids, token and state, and the list of bound accounts. Unset strings and the list read null, and
 * suc reads false.
 */
package com.talvirio.gamesdk.bean;

import java.util.List;

/**
 * The fusion login's answer: whether it succeeded, its message, and the user it signed in.
 */
public class UserToken {
    /**
     * create_time and company are public fields that are read and written directly, with no
     * accessors.
     */
    public long create_time;
    public String company;
    private boolean suc;
    private String msg;
    private String suid;
    private String token;
    private String state;
    private String username;
    private String bindMobile;
    /**
     * Each entry names one bound account; setBeanList stores the caller's list by reference rather
     * than copying it.
     */
    private List<BindAccountBean> beanList;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public List<BindAccountBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<BindAccountBean> beanList) {
        this.beanList = beanList;
    }
}
