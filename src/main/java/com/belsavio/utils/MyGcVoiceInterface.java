/*
 * Contract for a voice module: init with the activity and handler, then Gcloud calls returning int
 * results, plus pause and resume hooks.
 */
package com.belsavio.utils;

import android.app.Activity;
import android.os.Handler;

public interface MyGcVoiceInterface {
    void init(Activity activity, Handler handler);

    int GcloudVoiceSetMode(int mode);

    int GcloudVoiceInit(String appId, String appKey, String openId);

    int GcloudVoiceJoinTeamRoom(String roomName, int openId);

    int GcloudVoiceJoinNationalRoom(String roomName, int openId, int type);

    int GcloudVoiceQuitRoom(String roomName);

    int GcloudVoiceFunction(int function);

    void OnPause();

    void OnResume();
}
