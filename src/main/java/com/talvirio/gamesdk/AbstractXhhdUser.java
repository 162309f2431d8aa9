/*
 * Base a channel extends: each of the seven abstract methods must be implemented, while the
 * account-manage and user-agreement hooks do nothing by default. channelSupportedMethods starts as
 * an empty array for subclasses to fill.
 */
package com.talvirio.gamesdk;

import com.talvirio.gamesdk.bean.UserExtraData;

/**
 * A channel's user plug-in: its sign-in, sign-out, exit and role data.
 */
public abstract class AbstractXhhdUser {
    protected String[] channelSupportedMethods = new String[0];

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void submitExtraData(UserExtraData data);

    public abstract void switchLogin();

    public abstract boolean isSupportMethod(String method);

    public void showAccountManage() {
    }

    public void onUserAgreed(boolean agreed) {
    }
}
