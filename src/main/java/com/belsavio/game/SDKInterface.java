/*
 * The contract between the game shell and a platform SDK wrapper. It groups setup calls
 * (setDataPath, init, initSDK), account and payment actions, milestone hooks such as
 * selectServerName or completeLoadRes, and a generic getSDKData and sdkCommand channel. It also
 * mirrors Activity lifecycle callbacks so the host can forward them one for one. In
 * SDKDefaultManager, init stores the activity and handler and initSDK marks the SDK ready, so init
 * comes first. A second init clears that mark again.
 */
package com.belsavio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

public interface SDKInterface {
    void setDataPath(String sdcard_dir);

    void init(Activity activity, Handler handler);

    int getPlatformId();

    int getSubPlatformId();

    String getUserId();

    String getPassword();

    String getToken();

    boolean isLogin();

    boolean isFirstLogin();

    String getSdkChannelType();

    void initSDK();

    void agreeProtocol();

    void versionCheck();

    void showSplash();

    void login(int user_id);

    void logout();

    void pay(String productId, String productName, String price, String extend);

    void playCG();

    void changeAccount();

    void firstInputRoleName();

    void firstActiveApp();

    void onKeyBack();

    void selectServerName();
    void completeLoadRes();
    void showGameNotice();

    /**
     * name selects the value and def_return is what the caller offers as a fallback; each
     * implementation decides whether to honour it.
     */
    String getSDKData(String name, String def_return);

    void onTalkingDataEvent(String info);

    void sdkCommand(int cmd, String param);

    /**
     * These mirror Activity callbacks and are meant to be forwarded from the matching Activity
     * methods with the same arguments.
     */
    void onActivityResult(int callbackID, int resultCode, Intent data);
    void onNewIntent(Intent data);
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRestart();
    void onStart();
    void onConfigurationChanged(Configuration newConfig);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onCreate(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
    void AttachBaseContext(Activity activity, Context context);
}
