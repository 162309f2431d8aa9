/*
 * Abstract pay plug-in a channel implements; isNewPayment answers false unless a subclass
 * overrides it.
 */
package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.zoo.PayParams;

/**
 * A channel's pay plug-in.
 */
public abstract class IPay {
    public boolean isNewPayment() {
        return false;
    }

    public abstract boolean isSupportMethod(String method);

    public abstract void pay(PayParams payParams);
}
