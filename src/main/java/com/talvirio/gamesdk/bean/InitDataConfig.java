package com.talvirio.gamesdk.bean;

/**
 * The older name of the SDK init settings, kept for the deprecated onApplicationCreate overload.
 */
@Deprecated
public class InitDataConfig extends com.talvirio.plugin_framework.InitDataConfig {
}
