package com.talvirio.gamesdk.channel;

import java.util.Properties;

/**
 * The SDK's settings from its config asset. A missing key reads as "".
 */
public class XhhdParams {
    private final Properties properties;

    public XhhdParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key, "");
    }
}
