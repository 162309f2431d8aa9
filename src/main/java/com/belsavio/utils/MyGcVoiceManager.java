/*
 * A process-wide entry point for voice chat that the static flag gcVoiceOpen switches on or off.
 * When the flag is false, init creates nothing and every call returns 0 or does nothing, so the
 * engine is never touched. When it is true, init creates a MyGcVoiceSystemImp and initializes the
 * GCloud voice engine with the context and activity. Later calls are forwarded to it. The flag
 * must be set before init: turned on afterwards, the calls reach a null mVoiceImp.
 */
package com.belsavio.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

public class MyGcVoiceManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MyGcVoiceManager instance = new MyGcVoiceManager();
    private MyGcVoiceManager(){}

    public static MyGcVoiceManager getInstance() {
        return instance;
    }

    public MyGcVoiceInterface mVoiceImp;
    public Activity mActivity;

    /**
     * Read on every call, not only in init, so changing it later changes behaviour immediately.
     */
    public static boolean gcVoiceOpen = false;

    public void init(Activity activity, Context context) {
        mActivity = activity;

        if(gcVoiceOpen){
            mVoiceImp = new MyGcVoiceSystemImp();
            GCloudVoiceEngine.getInstance().init(context, activity);
        }
    }

    public int GcloudVoiceSetMode(int mode) {
        // 0 is also the success code of GcloudVoiceInit, so with voice disabled every call looks
        // successful to the caller.
        if(!gcVoiceOpen) return 0;
        return mVoiceImp.GcloudVoiceSetMode(mode);
    }

    public int GcloudVoiceInit(String appId, String appKey, String openId) {
        if(!gcVoiceOpen) return 0;
        return mVoiceImp.GcloudVoiceInit(appId, appKey, openId);
    }

    public int GcloudVoiceJoinTeamRoom(String roomName, int openId) {
        if(!gcVoiceOpen) return 0;
        return mVoiceImp.GcloudVoiceJoinTeamRoom(roomName, openId);
    }

    public int GcloudVoiceJoinNationalRoom(String roomName, int openId, int type) {
        if(!gcVoiceOpen) return 0;
        return mVoiceImp.GcloudVoiceJoinNationalRoom(roomName, openId, type);
    }

    public int GcloudVoiceQuitRoom(String roomName) {
        if(!gcVoiceOpen) return 0;
        return mVoiceImp.GcloudVoiceQuitRoom(roomName);
    }

    public int GcloudVoiceFunction(int function) {
        if(!gcVoiceOpen) return 0;
        return mVoiceImp.GcloudVoiceFunction(function);
    }

    public void OnPause() {
        if(!gcVoiceOpen) return;
        mVoiceImp.OnPause();
    }

    public void OnResume() {
        if(!gcVoiceOpen) return;
        mVoiceImp.OnResume();
    }
}
