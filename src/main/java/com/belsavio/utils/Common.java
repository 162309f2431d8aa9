package com.belsavio.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Shared state of the game host: the activity, its visibility, and the calls that reach Unity.
 */
public class Common {
    public static final String TAG = "GameAdventure";

    /**
     * Set from DefaultActivity.GetObbFunction() when the activity is created.
     */
    public static boolean s_isOBBFunction = false;

    private static Common instance = new Common();

    private Activity mActivity;
    private Handler mHandler;
    private boolean mActivityVisible = false;

    private Common() {
    }

    public static Common getInstance() {
        return instance;
    }

    public void Init(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * Deletes everything below path; the folder itself only when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * True when the main expansion file of the installed version is in the app's OBB folder.
     */
    public static boolean checkObbFile(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            File obb = new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
            Log.d(TAG, "checkObbFile " + obb + " " + obb.exists());
            return obb.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Play's expansion-file downloader is not part of this build: the request is only logged, and
     * onResume finishes the activity while the OBB is still missing.
     */
    public static void fetchObb(Activity activity, String publicKey) {
        Log.e(TAG, "fetchObb: no expansion-file downloader, the OBB must be installed with the app");
    }

    public boolean isActivityVisible() {
        return mActivityVisible;
    }

    public void onPause() {
        mActivityVisible = false;
    }

    public void onResume() {
        mActivityVisible = true;
    }

    public void onStop() {
        mActivityVisible = false;
    }

    public void onDestroy() {
        mActivityVisible = false;
    }

    /**
     * Sends "id|arg1|arg2..." to the game object GameApp.
     */
    public void callUnityEvent(int id, Object... args) {
        StringBuilder msg = new StringBuilder(String.valueOf(id));
        for (Object arg : args) {
            msg.append('|').append(arg);
        }
        UnityPlayer.UnitySendMessage("GameApp", "OnEvent", msg.toString());
    }

    public void exitApp() {
        Log.d(TAG, "exitApp");
        if (mActivity != null) {
            mActivity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * TalkingData analytics is not part of this build: the event is only logged.
     */
    public void onTalkingDataEvent(String event) {
        Log.d(TAG, "onTalkingDataEvent " + event);
    }
}
