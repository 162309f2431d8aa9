package com.xiaomi.sdk;

import android.app.Activity;

import com.talvirio.gamesdk.inter.IPay;
import com.talvirio.gamesdk.zoo.PayParams;

/**
 * Every payment goes to the shared XhhdXiaomiSdk singleton. The constructor's activity is not
 * kept.
 */
public class XhhdXiaomiPay extends IPay {
    public XhhdXiaomiPay() {
    }

    public XhhdXiaomiPay(Activity context) {
    }

    /**
     * Answers true for any name passed.
     */
    @Override // com.talvirio.gamesdk.inter.IPay
    public boolean isSupportMethod(String str) {
        return true;
    }

    @Override // com.talvirio.gamesdk.inter.IPay
    public void pay(PayParams payParams) {
        XhhdXiaomiSdk.getInstance().pay(payParams);
    }
}
