/*
 * User adapter that forwards init, login, logout, exit, role data and account switching to the
 * shared XhhdDalmetroSdk instance. init hands it the SDK params from ApiCenterFuse.
 */
package com.dalmetro.sdk;

import com.base.sdk.BaseLogicUser;
import com.talvirio.common.utils.Arrays;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;

/**
 *  闲鱼 sdk 用户接口
 */
public class XhhdDalmetroUser extends BaseLogicUser{
    @Override
    public boolean isSupportMethod(String method) {
        // A method is supported only if it appears in the inherited channelSupportedMethods list.
        return Arrays.contain(channelSupportedMethods, method);
    }

    @Override
    public void init() {
        XhhdDalmetroSdk.getInstance().initSDK(ApiCenterFuse.getInstance().getSdkParams());
    }

    @Override
    public void login() {
        XhhdDalmetroSdk.getInstance().login();
    }

    @Override
    public void logout() {
        XhhdDalmetroSdk.getInstance().logout();
    }

    @Override
    public void exit() {
        XhhdDalmetroSdk.getInstance().exitSDK();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        XhhdDalmetroSdk.getInstance().submitExtraData(data);
    }

    @Override
    public void switchLogin() {
        XhhdDalmetroSdk.getInstance().switchLogin();
    }

}
