/*
 * Wraps the GCloud voice engine behind MyGcVoiceInterface. GcloudVoiceInit fetches the engine
 * singleton, sets the app info, initializes it and registers a GcloudVoiceNotify. It returns the
 * first non-zero code it meets, and on full success starts a thread that polls the engine about
 * every 66 ms. All other calls return -1 until an engine is stored. The engine and poll thread are
 * static, so every instance shares them. Function codes 2009 to 2012 map to opening or closing the
 * mic or speaker.
 */
package com.belsavio.utils;

import android.app.Activity;
import android.os.Handler;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

public class MyGcVoiceSystemImp implements MyGcVoiceInterface
{
    public Handler mHandler;
    public static String TAG = "GameAdventure";

    /**
     * Static, so the engine set by one instance is seen by all; it is never set back to null in
     * this class.
     */
    private static GCloudVoiceEngine mEngine;
    private static Thread   mVoiceThread;

    @Override
    public void init(Activity activity, Handler handler) {
        // Stores the handler only; the engine is obtained in GcloudVoiceInit, not here.
        mHandler = handler;
    }

    @Override
    public int GcloudVoiceSetMode( int mode ) {
        return mEngine != null ? mEngine.SetMode(mode) : -1;
    }

    @Override
    public int GcloudVoiceInit(String appId, String appKey, String openId) {
        // Stored before the checks below, so even if a later step fails the other wrappers stop
        // returning -1 and call into the engine.
        mEngine = GCloudVoiceEngine.getInstance();

        int iRet = mEngine.SetAppInfo(appId, appKey, openId);
        if (iRet != 0) {
            return iRet;
        }

        iRet = mEngine.Init();
        if (iRet != 0) {
            return iRet;
        }

        GcloudVoiceNotify notify = new GcloudVoiceNotify();
        iRet = mEngine.SetNotify(notify);
        if (iRet != 0) {
            return iRet;
        }

        // Only the first successful call starts the poll thread; it runs as long as the engine.
        if (mVoiceThread == null) GcloudVoicePoll();

        return 0;
    }

    @Override
    public int GcloudVoiceJoinTeamRoom(String roomName, int openId) {
        return mEngine != null ? mEngine.JoinTeamRoom(roomName, openId) : -1;
    }

    @Override
    public int GcloudVoiceJoinNationalRoom(String roomName, int openId, int type) {
        return mEngine != null ? mEngine.JoinNationalRoom(roomName, openId, type) : -1;
    }

    @Override
    public int GcloudVoiceQuitRoom(String roomName) {
        return mEngine != null ? mEngine.QuitRoom(roomName, 10000) : -1;
    }

    @Override
    public int GcloudVoiceFunction(int function) {
        if( mEngine != null ) {
            // 2009 opens the mic, 2010 the speaker, 2011 closes the mic and 2012 the speaker; any
            // other code, like a missing engine, returns -1.
            if( function == 2009 ) {
                return mEngine.OpenMic();
            } else if ( function == 2010 ) {
                return mEngine.OpenSpeaker();
            } else if ( function == 2011 ) {
                return mEngine.CloseMic();
            } else if ( function == 2012 ) {
                return mEngine.CloseSpeaker();
            }
        }
        return -1;
    }

    @Override
    public void OnPause() {
        if(mEngine != null)
            mEngine.Pause();
    }

    @Override
    public void OnResume() {
        if(mEngine != null)
            mEngine.Resume();
    }

    private void GcloudVoicePoll(){
        mVoiceThread = new Thread() {
            public void run() {
                // The static field is re-read on each pass; with nothing resetting it, the loop
                // lasts for the life of the process.
                while (mEngine != null) {
                    try {
                        mEngine.Poll();
                        // About 15 polls per second; an exception, including an interrupt during
                        // sleep, is printed and the loop goes on.
                        sleep(66);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mVoiceThread.start();
    }
}
