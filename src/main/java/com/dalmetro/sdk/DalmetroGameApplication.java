/*
 * Sets up the SDK singleton's event logging in two stages. initLog picks the log backend when the
 * base context attaches. initLogCore starts it on create, but only when ApiCenterFuse records
 * isAgree.
 */
package com.dalmetro.sdk;

import android.content.Context;

import com.base.sdk.BaseLogicApplication;
import com.talvirio.gamesdk.ApiCenterFuse;

public class DalmetroGameApplication extends BaseLogicApplication {
    @Override
    public void onAppAttachBaseContext(Context base) {
        super.onAppAttachBaseContext(base);
        XhhdDalmetroSdk.getInstance().initLog(ApiCenterFuse.getInstance().getSdkParams());
    }
    @Override
    public void onAppCreate() {
        super.onAppCreate();
        if(ApiCenterFuse.getInstance().isAgree){
            XhhdDalmetroSdk.getInstance().initLogCore(ApiCenterFuse.getInstance().getSdkParams());
        }
    }
}
