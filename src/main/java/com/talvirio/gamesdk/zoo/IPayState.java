package com.talvirio.gamesdk.zoo;

import com.talvirio.gamesdk.bean.XHHDPayParams;

/**
 * Hears the outcome of a purchase once the server has been asked about it.
 */
public interface IPayState {
    void getPayResultBySuc(XHHDPayParams xhhdPayParams);

    void getPayResultByFailed(Object o);

    void getPayResultByErrCatch(Exception e);
}
