/*
 * Each call forwards to the matching method on the XhhdXiaomiSdk singleton, except
 * showAccountManage, which does nothing.
 */
package com.xiaomi.sdk;

import com.talvirio.common.utils.Arrays;
import com.talvirio.gamesdk.AbstractXhhdUser;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;

public class XhhdXiaomiUser extends AbstractXhhdUser {
    @Override
    public void exit() {
        XhhdXiaomiSdk.getInstance().exitSDK();
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Unlike XhhdXiaomiPay, support is decided by membership in the inherited
        // channelSupportedMethods.
        return Arrays.contain(this.channelSupportedMethods, method);
    }

    @Override
    public void login() {
        XhhdXiaomiSdk.getInstance().login();
    }

    @Override
    public void logout() {
        XhhdXiaomiSdk.getInstance().logout();
    }

    @Override
    public void showAccountManage() {
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        XhhdXiaomiSdk.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void switchLogin() {
        XhhdXiaomiSdk.getInstance().switchLogin();
    }

    @Override
    public void init() {
        // Init takes its parameters from ApiCenterFuse rather than from the caller.
        XhhdXiaomiSdk.getInstance().initSDK(ApiCenterFuse.getInstance().getSdkParams());
    }

    @Override
    public void onUserAgreed(boolean agreed) {
        // XhhdXiaomiSdk.onUserAgreed has an empty body; the MiCommplatform agreement call is made
        // in doInitSdk instead.
        XhhdXiaomiSdk.getInstance().onUserAgreed(agreed);
    }
}
