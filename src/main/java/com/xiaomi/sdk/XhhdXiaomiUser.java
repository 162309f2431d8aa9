package com.xiaomi.sdk;

import com.talvirio.common.utils.Arrays;
import com.talvirio.gamesdk.AbstractXhhdUser;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;

/**
 * Each user action is forwarded to the shared XhhdXiaomiSdk singleton.
 */
public class XhhdXiaomiUser extends AbstractXhhdUser {
    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void exit() {
        XhhdXiaomiSdk.getInstance().exitSDK();
    }

    /**
     * Unlike the pay adapter, only names listed in channelSupportedMethods count as supported.
     */
    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public boolean isSupportMethod(String str) {
        return Arrays.contain(this.channelSupportedMethods, str);
    }

    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void login() {
        XhhdXiaomiSdk.getInstance().login();
    }

    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void logout() {
        XhhdXiaomiSdk.getInstance().logout();
    }

    /**
     * No account screen is offered; the call does nothing.
     */
    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void showAccountManage() {
    }

    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void submitExtraData(UserExtraData userExtraData) {
        XhhdXiaomiSdk.getInstance().submitExtraData(userExtraData);
    }

    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void switchLogin() {
        XhhdXiaomiSdk.getInstance().switchLogin();
    }

    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void init() {
        XhhdXiaomiSdk.getInstance().initSDK(ApiCenterFuse.getInstance().getSdkParams());
    }

    /**
     * The receiving method ignores the flag.
     */
    @Override // com.talvirio.gamesdk.AbstractXhhdUser
    public void onUserAgreed(boolean agreed) {
        XhhdXiaomiSdk.getInstance().onUserAgreed(agreed);
    }
}
