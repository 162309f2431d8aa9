/*
 * A singleton that holds one InitConfig. BaseLogicSdk.doParseChannelParams sets it from the
 * channel params.
 */
package com.base.sdk;

import com.talvirio.gamesdk.channel.XhhdParams;

/**
 * The logic SDK's settings, read from the channel's params.
 */
public class LogicDataCenter {
    private static final LogicDataCenter instance = new LogicDataCenter();
    /**
     * Null until setInitConfig runs.
     */
    private InitConfig initConfig;

    public static class InitConfig {
        /**
         * Each getter reads its key from these params when it is called.
         */
        private final XhhdParams params;

        public InitConfig(XhhdParams params) {
            this.params = params;
        }

        /** The Gravity engine's key ("yinli_key"). */
        public String getYlKey() {
            return params.getString("yinli_key");
        }

        public String getWxAppId() {
            return params.getString("wx_app_id");
        }
    }

    public static LogicDataCenter getInstance() {
        return instance;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }
}
