/*
 * Contract for the push plug-in, implemented by JiguangPushManager. It covers setup
 * (registerToken, init), privacy and location switches, alias, tag and phone-number calls keyed by
 * an int sequence, notification permission and settings, power saving and badge count. Some
 * methods take a Context or Activity; the others rely on the implementation holding one from init.
 */
package com.talvirio.plugin_framework.Middle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Set;

/**
 * What the JPush plug-in provides.
 */
public interface IMiddleJiguangPush {
    void registerToken(Application application, String appID, String appKey, String appSecret, boolean debug);

    void init(Application application, boolean isTest);

    void setAuth(Context context, boolean isAgreePrivacy);

    void setLbsEnable(Context context, boolean isLbsEnable);

    void setChannel(String channel);

    String getRegistrationID();

    void setAlias(Context context, int sequence, String alias);

    void deleteAlias(Context context, int sequence);

    void getAlias(int sequence);

    void setTags(int sequence, Set<String> tags);

    void addTags(int sequence, Set<String> tags);

    void deleteTags(int sequence, Set<String> tags);

    void cleanTags(int sequence);

    void getAllTags(int sequence);

    void checkTagBindState(int sequence, String tag);

    void setMobileNumber(int sequence, String mobileNumber);

    void requestPermission(Context context);

    void setPowerSaveMode(boolean isEnable);

    int isNotificationEnabled();

    void goToAppNotificationSettings();

    void setBadgeNumber(Activity activity, int number);
}
