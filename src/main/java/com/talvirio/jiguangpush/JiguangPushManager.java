package com.talvirio.jiguangpush;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.talvirio.plugin_framework.Middle.IMiddleJiguangPush;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush plug-in and the JPush client behind it (JPush's servers cannot be
 * reached here). The device's alias, tags and settings are kept in memory, every call is logged
 * under the tag "JPush", and the settings pages are opened as JPush opens them.
 */
public class JiguangPushManager implements IMiddleJiguangPush {
    private static final String TAG = "JPush";
    private static final Set<String> tags = new LinkedHashSet<>();
    private static Context context;
    private static boolean auth;
    private static String registrationId = "";
    private static String alias = "";

    @Override
    public void registerToken(Application application, String appID, String appKey, String appSecret, boolean debug) {
        context = application;
        Log.d(TAG, "registerToken " + appID + " " + appKey);
    }

    /** A registration id is only given once the user agreed to the privacy policy. */
    @Override
    public void init(Application application, boolean isTest) {
        context = application;
        if (auth && registrationId.isEmpty()) registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        Log.d(TAG, "init registrationId " + registrationId);
    }

    @Override
    public void setAuth(Context context, boolean isAgreePrivacy) {
        auth = isAgreePrivacy;
        Log.d(TAG, "setAuth " + isAgreePrivacy);
    }

    @Override
    public void setLbsEnable(Context context, boolean isLbsEnable) {
        Log.d(TAG, "setLbsEnable " + isLbsEnable);
    }

    @Override
    public void setChannel(String channel) {
        Log.d(TAG, "setChannel " + channel);
    }

    @Override
    public String getRegistrationID() {
        return registrationId;
    }

    @Override
    public void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Log.d(TAG, "alias " + sequence + " " + alias);
    }

    @Override
    public void deleteAlias(Context context, int sequence) {
        alias = "";
        Log.d(TAG, "alias " + sequence + " " + alias);
    }

    @Override
    public void getAlias(int sequence) {
        Log.d(TAG, "alias " + sequence + " " + alias);
    }

    @Override
    public void setTags(int sequence, Set<String> newTags) {
        tags.clear();
        addTags(sequence, newTags);
    }

    @Override
    public void addTags(int sequence, Set<String> newTags) {
        tags.addAll(newTags);
        getAllTags(sequence);
    }

    @Override
    public void deleteTags(int sequence, Set<String> oldTags) {
        tags.removeAll(oldTags);
        getAllTags(sequence);
    }

    @Override
    public void cleanTags(int sequence) {
        tags.clear();
        getAllTags(sequence);
    }

    @Override
    public void getAllTags(int sequence) {
        Log.d(TAG, "tags " + sequence + " " + tags);
    }

    @Override
    public void checkTagBindState(int sequence, String tag) {
        Log.d(TAG, "tag " + sequence + " " + tag + " bound " + tags.contains(tag));
    }

    @Override
    public void setMobileNumber(int sequence, String mobileNumber) {
        Log.d(TAG, "mobile " + sequence + " " + mobileNumber);
    }

    @Override
    public void requestPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void setPowerSaveMode(boolean isEnable) {
        Log.d(TAG, "setPowerSaveMode " + isEnable);
    }

    @Override
    public int isNotificationEnabled() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled() ? 1 : 0;
    }

    @Override
    public void goToAppNotificationSettings() {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void setBadgeNumber(Activity activity, int number) {
        Log.d(TAG, "badge " + number);
    }
}
