package com.talvirio.common.network;

import java.util.Map;

/**
 * A request's callback: splicingCommonData shapes the params before sending, onParseResponse runs
 * on the worker thread, onResponse and onFailure on the main thread.
 */
public abstract class HttpCallback {
    public abstract Map<String, String> splicingCommonData(Map paramsMap);

    public abstract void onFailure(int code, String errorMessage);

    public abstract Object onParseResponse(String result);

    public abstract void onResponse(Object response);

    public void onSuccess(RealResponse response) {
        final Object result = onParseResponse(response.body);
        HttpManager.sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    public void onError(final RealResponse response) {
        HttpManager.sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(response.code, response.error);
            }
        });
    }
}
