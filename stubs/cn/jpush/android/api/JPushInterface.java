/*
 * Keeps the registration id, alias and tags in static memory and logs each change and result under
 * "JPush" instead of contacting a server. init produces an 18-character id only after
 * setAuth(true), and later calls keep that id.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for JPush's client API (JPush's servers cannot be reached here). The device's
 * registration id, alias, tags and settings are kept in memory; each change and each result that
 * JPush would deliver is logged under the tag "JPush". The settings pages open as on a device.
 */
public class JPushInterface {
    private static final String TAG = "JPush";
    private static final Set<String> tags = new LinkedHashSet<>();
    private static boolean auth;
    private static String registrationId = "";
    private static String alias = "";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    /** A registration id is only given once the user agreed to the privacy policy. */
    public static void init(Context context) {
        if (auth && registrationId.isEmpty()) registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        Log.d(TAG, "init registrationId " + registrationId);
    }

    public static void setAuth(Context context, boolean agreed) {
        auth = agreed;
        Log.d(TAG, "setAuth " + agreed);
    }

    public static void setLbsEnable(Context context, boolean enable) {
        Log.d(TAG, "setLbsEnable " + enable);
    }

    public static void setChannel(Context context, String channel) {
        Log.d(TAG, "setChannel " + channel);
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        getAlias(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = "";
        getAlias(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        Log.d(TAG, "alias " + sequence + " " + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        addTags(context, sequence, newTags);
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(newTags);
        getAllTags(context, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        tags.removeAll(oldTags);
        getAllTags(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
        getAllTags(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        Log.d(TAG, "tags " + sequence + " " + tags);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        Log.d(TAG, "tag " + sequence + " " + tag + " bound " + tags.contains(tag));
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        Log.d(TAG, "mobile " + sequence + " " + mobileNumber);
    }

    public static void requestPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void setPowerSaveMode(Context context, boolean enable) {
        Log.d(TAG, "setPowerSaveMode " + enable);
    }

    /** 1 when the app may show notifications, else 0. */
    public static int isNotificationEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void setBadgeNumber(Context context, int number) {
        Log.d(TAG, "badge " + number);
    }
}
