/*
 * Payment adapter that reports itself as using the new payment path and accepts any method name.
 * It passes every payment straight to the shared XhhdDalmetroSdk instance.
 */
package com.dalmetro.sdk;

import com.talvirio.gamesdk.inter.IPay;
import com.talvirio.gamesdk.zoo.PayParams;

public class XhhdDalmetroPay extends IPay {

    @Override
    public boolean isNewPayment() {
        return true;
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(PayParams data) {
        XhhdDalmetroSdk.getInstance().pay(data);
    }
}
