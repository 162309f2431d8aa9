/*
 * Gives every activity lifecycle callback an empty body, so a subclass overrides only the ones it
 * needs and the rest do nothing. TomatoGameCore forwards each of the game's lifecycle calls here
 * through ApiCenterFuse.
 */
package com.talvirio.gamesdk.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle as a channel hears it; a channel overrides what it needs.
 */
public class ActivityLifeCycleImpl {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * requestCode and resultCode arrive exactly as the activity received them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
