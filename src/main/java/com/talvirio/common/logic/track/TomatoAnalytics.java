/*
 * Eagerly created single instance whose overrides route calls into the inherited Analytics
 * methods. login and logout set or clear the inherited roleId, user_set goes to logUserSet, and
 * track goes to logEvent or logEventJson depending on whether properties are given.
 */
package com.talvirio.common.logic.track;

import org.json.JSONObject;

/**
 * The SDK's analytics: events and user attributes go to the upload URL given to initThinking.
 */
public class TomatoAnalytics extends Analytics {
    private static final TomatoAnalytics instance = new TomatoAnalytics();

    public static TomatoAnalytics getInstance() {
        return instance;
    }

    @Override
    public void login(String uid) {
        roleId = uid;
    }

    @Override
    public void logout() {
        // Cleared to the empty string, not to null.
        roleId = "";
    }

    @Override
    public void user_set(String eventName, JSONObject properties) {
        logUserSet(eventName, properties);
    }

    @Override
    public void track(String eventName) {
        logEvent(eventName);
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        logEventJson(eventName, properties);
    }
}
