/*
 * Adapter for the IPay interface that reports every method name as supported and forwards each pay
 * request to the shared XhhdXiaomiSdk singleton.
 */
package com.xiaomi.sdk;

import android.app.Activity;

import com.talvirio.gamesdk.inter.IPay;
import com.talvirio.gamesdk.zoo.PayParams;

public class XhhdXiaomiPay extends IPay {
    public XhhdXiaomiPay() {
    }

    public XhhdXiaomiPay(Activity context) {
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(PayParams payParams) {
        XhhdXiaomiSdk.getInstance().pay(payParams);
    }
}
