package com.talvirio.gamesdk.bean;

/**
 * An account bound to the SDK user, such as a WeChat account, by its name.
 */
public class BindAccountBean {
    public String name;
}
