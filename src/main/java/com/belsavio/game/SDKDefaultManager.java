/*
 * A do-nothing implementation of SDKInterface, used when no platform SDK is wired in. Almost every
 * platform and lifecycle hook only writes a log line under Common.TAG. Getters return the stored
 * credential fields or fixed values. init stores the activity and handler and clears mInited, and
 * initSDK sets it. The only hook with a real effect is onKeyBack, which exits the app through
 * Common. The fields are protected so a subclass can fill them and override single hooks while
 * keeping the rest inert.
 */
package com.belsavio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.belsavio.utils.Common;

public class SDKDefaultManager implements SDKInterface {

    /**
     * Stored by init and never read in this class; they stay null until init runs.
     */
    protected Activity mActivity = null;
    protected Handler mHandler = null;

    /**
     * init sets this to false and initSDK sets it to true, so calling init again after initSDK
     * clears it; nothing in this class reads it.
     */
    protected boolean mInited = false;

    /**
     * The credential fields start empty and nothing here assigns them, so getUserId, getPassword
     * and getToken return "" unless a subclass sets them.
     */
    protected String mUserId = "";
    protected String mUserName = "";
    protected String mNickName = "";
    protected String mPassword = "";
    protected String mSessionId = "";

    public void init(Activity activity, Handler handler){
        Log.d(Common.TAG, "SDKManager init");

        mActivity = activity;
        mHandler = handler;

        mInited = false;
    }



    /**
     * Zero is the platform id reported when no platform SDK is present; getSubPlatformId does the
     * same.
     */
    public int getPlatformId() {
        return 0;
    }

    public int getSubPlatformId() {
        return 0;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * The token handed out is the session id field.
     */
    public String getToken() {
        return mSessionId;
    }

    /**
     * Always false here, whatever login or logout were called with.
     */
    public boolean isLogin() {
        return false;
    }

    public boolean isFirstLogin() {
        return false;
    }

    /**
     * The channel type is the string "-1", not a number.
     */
    public String getSdkChannelType() {
        return "-1";
    }

    public void initSDK() {
        Log.d(Common.TAG, "SDKManager initSDK");
        mInited = true;
    }

    public void agreeProtocol() {
        Log.d(Common.TAG, "SDKManager agreeProtocol");
    }

    public void versionCheck() {
        Log.d(Common.TAG, "SDKManager versionCheck");
    }

    public void showSplash() {
        Log.d(Common.TAG, "SDKManager showSplash");
    }

    public void login(int user_id){
        Log.d(Common.TAG, "SDKManager login");
    }

    public void logout() {
        Log.d(Common.TAG, "SDKManager logout");
    }

    public void pay(String productId, String productName, String price, String extend) {
        Log.d(Common.TAG, "SDKManager pay");
    }

    public void playCG() {
        Log.d(Common.TAG, "SDKManager playCG");
    }

    public void changeAccount() {
        Log.d(Common.TAG, "SDKManager changeAccount");
    }

    public void firstInputRoleName() {
        Log.d(Common.TAG, "SDKManager firstInputRoleName");
    }

    public void selectServerName() {
        Log.d(Common.TAG, "SDKManager selectServerName");
    }
    public void completeLoadRes() {
        Log.d(Common.TAG, "SDKManager completeLoadRes");
    }
    public void showGameNotice() {
        Log.d(Common.TAG, "SDKManager showGameNotice");
    }

    public void firstActiveApp(){
        Log.d(Common.TAG, "SDKManager firstActiveApp");
    }

    /**
     * Returns an empty string for every name; def_return is only written to the log, not returned.
     */
    public String getSDKData(String name, String def_return) {
        Log.d(Common.TAG, "SDKManager getSDKData " + name + " param " + def_return);
        return "";
    }

    /**
     * The path is discarded and, unlike the other hooks, nothing is logged.
     */
    public void setDataPath(String path) {

    }

    public void onTalkingDataEvent(String info) {
        Log.d(Common.TAG, "SDKManager onTalkingDataEvent");
    }

    public void sdkCommand(int cmd, String param) {
        Log.d(Common.TAG, "SDKManager sdkCommand");
    }

    public void onResume() {
        Log.d(Common.TAG, "SDKManager onResume");
    }

    public void onPause() {
        Log.d(Common.TAG, "SDKManager onPause");
    }

    public void onStop() {
        Log.d(Common.TAG, "SDKManager onStop");
    }

    public void onDestroy() {
        Log.d(Common.TAG, "SDKManager onDestroy");
    }

    public void onRestart(){
        Log.d(Common.TAG, "SDKManager onRestart");
    }

    public void onStart(){
        Log.d(Common.TAG, "SDKManager onStart");
    }

    public void onActivityResult(int callbackID, int resultCode, Intent data) {
        Log.d(Common.TAG, "SDKManager onActivityResult");
    }

    /**
     * Back presses quit the whole app here, since there is no SDK exit dialog to show first.
     */
    public void onKeyBack(){
        Log.d(Common.TAG, "SDKManager onKeyBack");
        Common.getInstance().exitApp();
    }

    public void onNewIntent(Intent data) {
        Log.d(Common.TAG, "SDKManager onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(Common.TAG, "SDKManager onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(Common.TAG, "SDKManager onRequestPermissionsResult");
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(Common.TAG, "SDKManager onCreate");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(Common.TAG, "SDKManager onSaveInstanceState");
    }

    public void AttachBaseContext(Activity activity, Context context) {
        Log.d(Common.TAG, "SDKManager AttachBaseContext");
    }
}
