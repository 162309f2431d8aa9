/*
 * Forwards the two application start-up callbacks to the TomatoGame singleton in order.
 * attachBaseContext passes the base context on first. onCreate then builds an InitDataConfig from
 * string values in the SDK params and hands it over.
 */
package com.base.sdk;

import android.app.Application;
import android.content.Context;

import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.TomatoGame;
import com.talvirio.plugin_framework.InitDataConfig;

/**
 * The game's application: hands its start to the SDK, with the SDK config's settings.
 */
public class BaseLogicApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the application's base context is already attached when the SDK
        // receives it.
        onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onAppCreate();
    }

    public void onAppAttachBaseContext(Context base) {
        TomatoGame.getInstance().onApplicationAttachBaseContext(this, base);
    }

    public void onAppCreate() {
        // Each setter below takes the string stored under the quoted key in these params.
        XhhdParams params = ApiCenterFuse.getInstance().getSdkParams();
        InitDataConfig config = new InitDataConfig();
        config.setAppid(params.getString("app_id"));
        config.setAppkey(params.getString("app_key"));
        config.setCid(params.getString("channel"));
        config.setBuglyId(params.getString("bugly_id"));
        config.setThinkingAppid(params.getString("thinking_app_id"));
        config.setThinkingAppKey(params.getString("thinking_app_key"));
        config.setThinkingAppSercet(params.getString("thinking_app_secret"));
        config.setShanyanAppId(params.getString("shanyan_app_id"));
        config.setCommUrl(params.getString("community_url"));
        // Called last, once every config field has been set.
        TomatoGame.getInstance().onApplicationCreate(this, config);
    }
}
