/*
 * Implements the push plug-in contract by passing each call straight to JPushInterface. init, also
 * reached through registerToken, stores the Application in a static field, sets JPush's debug mode
 * and starts JPush. Methods with no Context parameter hand JPush that stored context, so they need
 * init to have run first. Methods that take a Context or Activity use the one given instead. The
 * sequence numbers of the alias, tag and phone-number calls go to JPush unchanged.
 */
package com.talvirio.jiguangpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talvirio.plugin_framework.Middle.IMiddleJiguangPush;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The JPush plug-in: each call goes to JPush's client API. Calls that bring no context use the
 * application from registerToken or init.
 */
public class JiguangPushManager implements IMiddleJiguangPush {
    /**
     * Static, so it is shared by every instance; it stays null until init runs.
     */
    private static Context context;

    /** Starts JPush with the app's keys; the registration id is given once the user agreed. */
    @Override
    public void registerToken(Application application, String appID, String appKey, String appSecret, boolean debug) {
        // Only the app id and key are logged; none of appID, appKey or appSecret is passed to
        // JPush here.
        Log.d("JPush", "registerToken " + appID + " " + appKey);
        init(application, debug);
    }

    @Override
    public void init(Application application, boolean isTest) {
        // Stored before JPush starts, so the no-context methods below have an application context.
        context = application;
        JPushInterface.setDebugMode(isTest);
        JPushInterface.init(application);
    }

    @Override
    public void setAuth(Context context, boolean isAgreePrivacy) {
        // Uses the caller's context, not the stored one, so this works even before init.
        JPushInterface.setAuth(context, isAgreePrivacy);
    }

    @Override
    public void setLbsEnable(Context context, boolean isLbsEnable) {
        JPushInterface.setLbsEnable(context, isLbsEnable);
    }

    @Override
    public void setChannel(String channel) {
        // Uses the stored context, so it depends on init having run.
        JPushInterface.setChannel(context, channel);
    }

    @Override
    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(context);
    }

    @Override
    public void setAlias(Context context, int sequence, String alias) {
        // The caller's context and sequence go to JPush as given.
        JPushInterface.setAlias(context, sequence, alias);
    }

    @Override
    public void deleteAlias(Context context, int sequence) {
        JPushInterface.deleteAlias(context, sequence);
    }

    @Override
    public void getAlias(int sequence) {
        JPushInterface.getAlias(context, sequence);
    }

    @Override
    public void setTags(int sequence, Set<String> tags) {
        JPushInterface.setTags(context, sequence, tags);
    }

    @Override
    public void addTags(int sequence, Set<String> tags) {
        JPushInterface.addTags(context, sequence, tags);
    }

    @Override
    public void deleteTags(int sequence, Set<String> tags) {
        JPushInterface.deleteTags(context, sequence, tags);
    }

    @Override
    public void cleanTags(int sequence) {
        JPushInterface.cleanTags(context, sequence);
    }

    @Override
    public void getAllTags(int sequence) {
        JPushInterface.getAllTags(context, sequence);
    }

    @Override
    public void checkTagBindState(int sequence, String tag) {
        JPushInterface.checkTagBindState(context, sequence, tag);
    }

    @Override
    public void setMobileNumber(int sequence, String mobileNumber) {
        JPushInterface.setMobileNumber(context, sequence, mobileNumber);
    }

    @Override
    public void requestPermission(Context context) {
        JPushInterface.requestPermission(context);
    }

    @Override
    public void setPowerSaveMode(boolean isEnable) {
        JPushInterface.setPowerSaveMode(context, isEnable);
    }

    @Override
    public int isNotificationEnabled() {
        // Returns JPush's int answer unchanged; this class adds no mapping of its values.
        return JPushInterface.isNotificationEnabled(context);
    }

    @Override
    public void goToAppNotificationSettings() {
        JPushInterface.goToAppNotificationSettings(context);
    }

    @Override
    public void setBadgeNumber(Activity activity, int number) {
        // Uses the given activity rather than the stored application context.
        JPushInterface.setBadgeNumber(activity, number);
    }
}
