/*
 * Chained builder of event attributes in one JSONObject, which UploadTask reads through the
 * package-visible getProperties.
 */
package com.talvirio.common.logic.track.task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User attributes sent with every event.
 */
public class UploadBean {
    private final JSONObject properties = new JSONObject();

    public UploadBean put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    JSONObject getProperties() {
        return properties;
    }
}
