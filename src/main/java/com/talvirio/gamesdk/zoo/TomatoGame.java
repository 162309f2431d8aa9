/*
 * Declares the whole public surface of the game SDK as one abstract class. Callers reach it
 * through getInstance, which hands back the object held by TomatoGameCore, and then call its
 * methods on that object. The methods fall into groups that follow the host app: Application
 * callbacks, Activity callbacks to forward, account and login actions, payment, sharing, rewarded
 * ads, and pages such as agreements or customer service. init takes a TomatoGameProcessListener,
 * whose overloads wrap flat init and login values into InitResult and AccountInfo objects. The
 * Application-level methods are to be called from the game's own Application, as the comment on
 * onApplicationAttachBaseContext asks.
 */
package com.talvirio.gamesdk.zoo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvirio.common.inter.IEvaluateListener;
import com.talvirio.gamesdk.bean.InitDataConfig;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.core.TomatoGameCore;
import com.talvirio.gamesdk.view.SplashActivityListener;
import com.talvirio.listener.CommunityCallback;
import com.talvirio.listener.DisableAnnoCallback;

import java.io.File;
import java.util.List;

public abstract class TomatoGame {

    // 获取SDK全局唯一实例
    public static TomatoGame getInstance() {
        // The abstract type has no instance of its own. Each call defers to
        // TomatoGameCore.getInstance(), whose result must be a TomatoGame subtype for this return
        // to compile, so every abstract method below runs on that returned object.
        return TomatoGameCore.getInstance();
    }

    public abstract void init(Activity activity, TomatoGameProcessListener listener);// 游戏SDK初始化

    public abstract String getCurrentChannel();

    public abstract void login();

    public abstract void showAccountManage();// 显示账号管理界面

    public abstract void purchase(PayParams payParams);// 游戏内调起购买，

    public abstract String getSdkChannelType();// 获取SDK打包渠道号

    public abstract void doSignOut();// 游戏内SDK登出（注销用户）

    public abstract void exitGame();// 完全退出游戏

    /**
     * This block takes the same parameters as the Activity callbacks of the same names, so the
     * game's activity can pass its own arguments straight through from each override. onKeyDown
     * returns void here, so the activity still decides its own return value.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onBackPressed();

    public abstract void onFacebookPage(Activity act);

    public abstract void joinGroupChat();

    public abstract void onKeyDown(int keyCode, KeyEvent event);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void postCatchedException(Throwable exception);
    /**
     * GSDK底层方法，请在游戏实例的Application 里面把 TomatoGame 中的Application生命周期方法实现。
     */
    public abstract void onApplicationAttachBaseContext(Application application, Context context);

    /**
     * Deprecated overload taking com.talvirio.gamesdk.bean.InitDataConfig. The next overload takes the
     * plugin_framework class. A bare null second argument matches both overloads and will not
     * compile, so cast it to one type.
     */
    @Deprecated
    public abstract void onApplicationCreate(Application application, InitDataConfig dataConfig);

    /**
     * This is the current overload and takes the plugin_framework InitDataConfig, filled through
     * its setters before the call. Its display switches start true, while cash coupon and event
     * logging start false unless they are set.
     */
    public abstract void onApplicationCreate(Application application, com.talvirio.plugin_framework.InitDataConfig dataConfig);

    public abstract void onApplicationConfigurationChanged(Application application, Configuration newConfig);

    public abstract void onApplicationTrimMemory(int level);

    public abstract void onApplicationTerminate();

    public abstract void onApplicationLowMemory();

    public abstract void loadRewardedAd();

    public abstract void showRewardedAd();

    public abstract boolean isFirstLogin(Context context);

    public abstract void attachBaseContext(Context context);

    /**
     * startGameCore returns a boolean, as launchAppDetilPage does, unlike the other launch
     * methods, so the caller can branch on the result.
     */
    public abstract boolean startGameCore(Activity activity);

    public abstract void launchSplashListener(Activity activity, SplashActivityListener splashActivityListener);

    public abstract void launchActivityOnCreate(Activity activity);

    public abstract void launchActivityOnResume();

    public abstract void launchActivityOnNewIntent(Intent intent);

    public abstract void showCustomerService();

    public abstract void bindAccount(String bindType);

    public abstract void onCancelAuthorization();

    public abstract void onCancellationAccount();

    /**
     * 设置支付回调
     *
     * @param payState 支付回调
     */
    public abstract void setPayState(IPayState payState);

    public abstract void setSwitchAccount(boolean switchAccount);

    /**
     * 显示客服中心
     */
    public abstract void showCustomerCenter();

    public abstract boolean launchAppDetilPage(Activity activity);

    public abstract void openWebView(Activity activity, String type, String url);

    @Deprecated
    public abstract void onUserAgreed(boolean agreed);

    public abstract void openPersonalInformat();

    public abstract void scanfCode(Activity activity);

    public abstract void startBrowser(Activity activity, String url);

    public abstract void startEvaluate(Activity activity, IEvaluateListener iEvaluateListener);

    /**
     * Each share call pairs its content with a String type. The List variants take several files
     * of one kind in a single call, and shareText and shareLink take their content as a string
     * rather than a File.
     */
    public abstract void sharePicture(File file,String type);

    public abstract void sharePictureList(List<File> files,String type);

    public abstract void shareVideo(File file,String type);

    public abstract void shareVideoList(List<File> files,String type);

    public abstract void shareAudio(File file,String type);

    public abstract void shareAudioList(List<File> files,String type);

    public abstract void shareText(String content,String type);

    public abstract void shareLink(String content,String type);

    public abstract void OpenCommunity(Activity act, CommunityCallback communityCallback);

    public abstract void OpenTapShare(Activity activity);
    /**
     * 游戏单独埋点
     */
    public abstract void logEvent(UserExtraData userExtraData);

    /**
     * 打开公告
     */
    public abstract void OpenAnnouncement(Activity act, DisableAnnoCallback callback);

    public abstract void openUserAgreement();
    public abstract void openExternalPersonal();
    public abstract void openPrivacyAgreement();
}
