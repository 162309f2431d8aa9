package com.belsavio.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Holds the voice settings: which recorder is used and the data folder that recordings go to.
 */
public class MyVoiceManager {
    /**
     * True when the system recorder is used instead of Xunfei's.
     */
    public static boolean mSystemRecorder = true;

    private static MyVoiceManager instance = new MyVoiceManager();

    private Activity mActivity;
    private String mDataPath;

    private MyVoiceManager() {
    }

    public static MyVoiceManager getInstance() {
        return instance;
    }

    public void PreInit(Activity activity, String dataPath) {
        Log.d(Common.TAG, "MyVoiceManager.PreInit " + dataPath + " systemRecorder " + mSystemRecorder);
        mActivity = activity;
        mDataPath = dataPath;
    }
}
