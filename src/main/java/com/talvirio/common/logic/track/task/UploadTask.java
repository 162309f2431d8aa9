/*
 * Builds an analytics record and posts it through RequestHelper to the URL given at construction.
 * The public user_set and onEvent forms differ only in the record type, the extra properties and
 * an optional caller time, and all of them go through send. send merges the bean's properties and
 * then the call's properties, wraps them with the type, event name, distinct id, package and time,
 * and executes a POST. Errors, including JSON errors, are logged and not thrown.
 */
package com.talvirio.common.logic.track.task;

import android.app.Application;

import com.talvirio.common.logic.track.TomatoAnalytics;
import com.talvirio.common.network.HttpMethod;
import com.talvirio.common.network.RequestHelper;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sends one analytics record as JSON to the upload URL: its type ("track" or "user_set"), event
 * name, distinct id, time, and the properties of the user bean and of the call.
 */
public class UploadTask {
    private final Application application;
    private final String url;
    /**
     * Passed to each request's isLog; stays true unless setLog turns it off.
     */
    private boolean isLog = true;

    public UploadTask(Application application, String url) {
        this.application = application;
        this.url = url;
    }

    public void setLog(boolean log) {
        isLog = log;
    }

    public void user_set(String eventName, UploadBean bean, JSONObject properties) {
        send("user_set", eventName, bean, properties, null);
    }

    public void onEvent(String eventName, UploadBean bean) {
        send("track", eventName, bean, null, null);
    }

    public void onEvent(String eventName, UploadBean bean, String date) {
        send("track", eventName, bean, null, date);
    }

    public void onEvent(String eventName, UploadBean bean, JSONObject properties) {
        send("track", eventName, bean, properties, null);
    }

    private void send(String type, String eventName, UploadBean bean, JSONObject properties, String date) {
        try {
            JSONObject merged = new JSONObject();
            copy(bean == null ? null : bean.getProperties(), merged);
            // Call properties are copied after the bean's, so on a shared key the call wins: bean
            // level=3 with properties level=5 sends level=5.
            copy(properties, merged);
            // time is the caller's date text when one is given, otherwise the current epoch
            // milliseconds as a string.
            JSONObject record = new JSONObject()
                    .put("type", type)
                    .put("event_name", eventName)
                    .put("distinct_id", TomatoAnalytics.getInstance().getDistinctId())
                    .put("package", application.getPackageName())
                    .put("time", date != null ? date : String.valueOf(System.currentTimeMillis()))
                    .put("properties", merged);
            new RequestHelper.Builder(HttpMethod.POST, url).params(record.toString()).isLog(isLog).execute();
        } catch (Exception e) {
            XHHDLogger.getInstance().e("upload " + eventName + " failed: " + e);
        }
    }

    /**
     * Copies every key of from into to, overwriting keys already there; a null source copies
     * nothing.
     */
    private static void copy(JSONObject from, JSONObject to) throws Exception {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
