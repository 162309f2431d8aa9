package com.base.sdk;

import com.talvirio.gamesdk.AbstractXhhdUser;

/**
 * Base of a channel's user plug-in that signs in through the logic SDK.
 */
public abstract class BaseLogicUser extends AbstractXhhdUser {
    public BaseLogicUser() {
        channelSupportedMethods = new String[]{"login", "logout", "exit", "submitExtraData", "switchLogin"};
    }
}
