package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view. It renders nothing: every call the host makes and
 * every message sent to the game is logged under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        addPhoneCallListener();
    }

    protected void addPhoneCallListener() {
        Log.d("Unity", "addPhoneCallListener");
    }

    /**
     * Only logs the call; Unity delivers the message to the named method of the named GameObject.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.d("Unity", obj + "." + method + "(" + msg + ")");
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d("Unity", "injectEvent " + event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.d("Unity", "injectEvent " + event);
        return true;
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d("Unity", "windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d("Unity", "configurationChanged");
    }

    public void lowMemory() {
        Log.d("Unity", "lowMemory");
    }

    /**
     * Pausing and resuming only log here; Unity pauses and resumes the game itself.
     */
    public void pause() {
        Log.d("Unity", "pause");
    }

    public void resume() {
        Log.d("Unity", "resume");
    }

    public void quit() {
        Log.d("Unity", "quit");
    }
}
