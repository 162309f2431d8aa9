/*
 * Acts as the single TomatoGame instance and routes each game call to one of three places: the
 * channel's plug-ins in XUser, the shared state in ApiCenterFuse and DataCenterFuse, or an in-app
 * web page. onApplicationCreate stores the InitDataConfig and starts crash reporting, analytics,
 * HTTP DNS and one-click sign-in. init then records the activity and listener, gets privacy
 * consent and starts the channel. Account, pay and share calls made while XUser lacks the needed
 * plug-in only log an error. Activity lifecycle callbacks are forwarded unchanged to the lifecycle
 * object that ApiCenterFuse holds.
 */
package com.talvirio.gamesdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvirio.common.Ut;
import com.talvirio.common.inter.IEvaluateListener;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.bugly.BuglyHelper;
import com.talvirio.common.logic.httpdns.HttpdnsHelper;
import com.talvirio.common.logic.shanyan.ShanyanHelper;
import com.talvirio.common.logic.track.TomatoAnalytics;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.common.logic.ui.dialog.PrivacyGuideDialog;
import com.talvirio.common.logic.ui.inter.IPrivacyListener;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.AbstractXhhdUser;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.InitDataConfig;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.inter.IShare;
import com.talvirio.gamesdk.plugin.XUser;
import com.talvirio.gamesdk.task.devices.DevicesTask;
import com.talvirio.gamesdk.task.init.ConfigureTask;
import com.talvirio.gamesdk.view.SplashActivityListener;
import com.talvirio.gamesdk.zoo.IPayState;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.gamesdk.zoo.TomatoGame;
import com.talvirio.gamesdk.zoo.TomatoGameProcessListener;
import com.talvirio.listener.CommunityCallback;
import com.talvirio.listener.DisableAnnoCallback;
import com.talvirio.plugin_framework.beab.ConfigureBean;
import com.talvirio.plugin_framework.callback.IShanYanInitListener;

import java.io.File;
import java.util.List;

/**
 * The SDK's implementation: each game call goes to the part that does it. Calls for features
 * this SDK does not have only log that they are not supported (see the README).
 */
public class TomatoGameCore extends TomatoGame {
    /**
     * The instance is created eagerly, so getInstance never returns null and every caller shares
     * one object.
     */
    private static final TomatoGameCore instance = new TomatoGameCore();
    /**
     * Starts as a new default config and is replaced wholesale by onApplicationCreate; only the
     * community and announcement pages read it.
     */
    private com.talvirio.plugin_framework.InitDataConfig initDataConfig = new com.talvirio.plugin_framework.InitDataConfig();

    public static TomatoGame getInstance() {
        return instance;
    }

    /**
     * Shows the privacy guide until the user agrees; then asks the server for the init config,
     * uploads the device and starts the channel named in the SDK config.
     */
    @Override
    public void init(Activity activity, final TomatoGameProcessListener listener) {
        // The activity, application and listener are stored before consent so that the dialog,
        // onUserAgreed and the later tasks can reach them. An application already set by
        // onApplicationAttachBaseContext is kept.
        final ApiCenterFuse api = ApiCenterFuse.getInstance();
        DataCenterFuse.getInstance().setActivity(activity);
        if (api.getApplication() == null) api.setApplication(activity.getApplication());
        api.setListener(listener);
        // If isAgree is already true, the dialog is skipped and init starts at once.
        if (api.isAgree) {
            startInit();
            return;
        }
        XhhdParams params = api.getSdkParams();
        // The four policy page addresses come from the SDK config; a missing key gives an empty
        // string.
        new PrivacyGuideDialog(activity, params.getString("user_agreement_url"), params.getString("privacy_policy_url"),
                params.getString("children_policy_url"), params.getString("third_list_url"), new IPrivacyListener() {
            @Override
            public void onAgreePrivary() {
                // Consent is stored and passed to any existing user plug-in before the listener
                // hears it and init starts.
                onUserAgreed(true);
                listener.onAgreePrivacy(true);
                startInit();
            }

            @Override
            public void onSafeExit() {
                // Declining only tells the listener: no init task runs and no choice is stored.
                listener.onAgreePrivacy(false);
            }
        }).show();
    }

    /**
     * Starts the init config request, then the device upload, then the channel plug-ins.
     */
    private void startInit() {
        new ConfigureTask().start();
        new DevicesTask().start();
        XUser.getInstance().init();
    }

    /**
     * Logs an error and returns null when XUser has no user plug-in yet. Callers check for null
     * before using it, so a call made before init only logs.
     */
    private AbstractXhhdUser user() {
        AbstractXhhdUser user = XUser.getInstance().getUser();
        if (user == null) XHHDLogger.getInstance().e("the channel is not started: call init first");
        return user;
    }

    /**
     * Works like user(): it returns null with a logged error when the channel has no share
     * plug-in, so the share calls then do nothing.
     */
    private IShare share() {
        IShare share = XUser.getInstance().getShare();
        if (share == null) XHHDLogger.getInstance().e("the channel has no share plug-in");
        return share;
    }

    /**
     * Falls back to a new ConfigureBean when the server config has not arrived, so callers always
     * get an object, though before that point it is a default one.
     */
    private ConfigureBean configureBean() {
        ConfigureBean bean = DataCenterFuse.getInstance().getConfigureBean();
        return bean != null ? bean : new ConfigureBean();
    }

    private Activity activity() {
        return DataCenterFuse.getInstance().getActivity();
    }

    /**
     * This only logs at debug level; the game gets no error and no callback.
     */
    private void unsupported(String call) {
        XHHDLogger.getInstance().d(call + " is not supported by this SDK");
    }

    @Override
    public String getCurrentChannel() {
        // Returns DataCenterFuse's override if one was set, otherwise the config's "channel"
        // value.
        return DataCenterFuse.getInstance().getChannelSyId();
    }

    @Override
    public void login() {
        if (user() != null) user().login();
    }

    @Override
    public void showAccountManage() {
        if (user() != null) user().showAccountManage();
    }

    @Override
    public void purchase(PayParams payParams) {
        // Payment goes to the pay plug-in, not the user plug-in. If there is none, an error is
        // logged and nothing is reported to the game here.
        if (XUser.getInstance().getPay() != null) {
            XUser.getInstance().getPay().pay(payParams);
        } else {
            XHHDLogger.getInstance().e("the channel has no pay plug-in");
        }
    }

    @Override
    public String getSdkChannelType() {
        return DataCenterFuse.getInstance().getSdkChannelType();
    }

    @Override
    public void doSignOut() {
        if (user() != null) user().logout();
    }

    @Override
    public void exitGame() {
        // Exit goes through the user plug-in; if none has started, the game gets no exit callback
        // from here.
        if (user() != null) user().exit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result unchanged to the lifecycle object that ApiCenterFuse holds, as every
        // activity lifecycle callback below does.
        ApiCenterFuse.getInstance().getActivityLifeCycle().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        unsupported("onBackPressed");
    }

    @Override
    public void onFacebookPage(Activity act) {
        unsupported("onFacebookPage");
    }

    @Override
    public void joinGroupChat() {
        unsupported("joinGroupChat");
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        unsupported("onKeyDown");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onStart();
    }

    @Override
    public void onRestart() {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onRestart();
    }

    @Override
    public void onResume() {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onPause();
    }

    @Override
    public void onStop() {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onStop();
    }

    @Override
    public void onDestroy() {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ApiCenterFuse.getInstance().getActivityLifeCycle().onConfigurationChanged(newConfig);
    }

    @Override
    public void postCatchedException(Throwable exception) {
        // The exception goes straight to the crash helper, which onApplicationCreate starts only
        // when a crash report id is set.
        BuglyHelper.postCatchedException(exception);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        // Records the application so that later checks in init and onApplicationCreate find it
        // already set.
        ApiCenterFuse.getInstance().setApplication(application);
    }

    @Override
    public void onApplicationCreate(Application application, InitDataConfig dataConfig) {
        // This is the deprecated overload. InitDataConfig extends the plug-in framework's class,
        // so the cast just selects the other overload.
        onApplicationCreate(application, (com.talvirio.plugin_framework.InitDataConfig) dataConfig);
    }

    /**
     * Starts crash reports (with a Bugly id), analytics, HTTP DNS and one-click sign-in with the
     * game's settings.
     */
    @Override
    public void onApplicationCreate(Application application, com.talvirio.plugin_framework.InitDataConfig dataConfig) {
        // An application already set by onApplicationAttachBaseContext or init is kept.
        if (ApiCenterFuse.getInstance().getApplication() == null) ApiCenterFuse.getInstance().setApplication(application);
        initDataConfig = dataConfig;
        // Crash reports start only with a non-empty id, and the cid is passed along with it.
        if (!StringUtil.isStringEmpty(dataConfig.getBuglyId())) {
            BuglyHelper.init(application, dataConfig.getBuglyId(), dataConfig.getCid());
        }
        TomatoAnalytics analytics = TomatoAnalytics.getInstance();
        analytics.setLog(dataConfig.isLogEvent());
        // The analytics upload address is the SDK server's track endpoint, built from the config's
        // server_url, and it is passed twice to initThinking.
        String trackUrl = DataCenterFuse.getInstance().getTrackUrl();
        analytics.initThinking(application, dataConfig.getThinkingAppid(), trackUrl, dataConfig.getThinkingAppKey(),
                dataConfig.getThinkingAppSercet(), trackUrl, false);
        HttpdnsHelper httpdns = new HttpdnsHelper();
        // HTTP DNS is set up and handed to ApiMiddle only when the helper reports success. In that
        // case httpdns_timeout must hold an integer, because a missing key gives "" and
        // Integer.parseInt throws NumberFormatException on it. httpdns_debug is true only for the
        // text "true", in any letter case.
        if (httpdns.isSuccessful()) {
            XhhdParams params = ApiCenterFuse.getInstance().getSdkParams();
            httpdns.init(application, params.getString("httpdns_app_id"), params.getString("httpdns_dns_id"),
                    params.getString("httpdns_key"), params.getString("httpdns_ip"),
                    Boolean.parseBoolean(params.getString("httpdns_debug")), Integer.parseInt(params.getString("httpdns_timeout")));
            ApiMiddle.getInstance().setHttpdnsHelper(httpdns);
        }
        // One-click sign-in is told whether the package named here is installed; its init result
        // is only logged.
        new ShanyanHelper().init(application, dataConfig.getShanyanAppId(), false, isInstalled(application, "com.tencent.mm"),
                new IShanYanInitListener() {
                    @Override
                    public void onInitResult(int code, String result) {
                        XHHDLogger.getInstance().d("Shanyan init " + code + " " + result);
                    }
                });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, and
     * that becomes false; the 0 asks for no extra package details.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        unsupported("onApplicationConfigurationChanged");
    }

    @Override
    public void onApplicationTrimMemory(int level) {
        unsupported("onApplicationTrimMemory");
    }

    @Override
    public void onApplicationTerminate() {
        unsupported("onApplicationTerminate");
    }

    @Override
    public void onApplicationLowMemory() {
        unsupported("onApplicationLowMemory");
    }

    @Override
    public void loadRewardedAd() {
        unsupported("loadRewardedAd");
    }

    @Override
    public void showRewardedAd() {
        unsupported("showRewardedAd");
    }

    /** True until the first registration has been logged on this install. */
    @Override
    public boolean isFirstLogin(Context context) {
        // Reads the stored "First_Register" flag with false as the default, so a fresh install or
        // cleared data returns true.
        return !Ut.getBoolParam(context, "First_Register", false);
    }

    @Override
    public void attachBaseContext(Context context) {
        unsupported("attachBaseContext");
    }

    @Override
    public boolean startGameCore(Activity activity) {
        unsupported("startGameCore");
        return false;
    }

    @Override
    public void launchSplashListener(Activity activity, SplashActivityListener splashActivityListener) {
        unsupported("launchSplashListener");
    }

    @Override
    public void launchActivityOnCreate(Activity activity) {
        unsupported("launchActivityOnCreate");
    }

    @Override
    public void launchActivityOnResume() {
        unsupported("launchActivityOnResume");
    }

    @Override
    public void launchActivityOnNewIntent(Intent intent) {
        unsupported("launchActivityOnNewIntent");
    }

    @Override
    public void showCustomerService() {
        // Opens the FAQ address from the server config; before that config arrives, the default
        // ConfigureBean is read instead.
        WebViewUt.openUserAgreement(activity(), configureBean().customerServiceBean.faqBean.faq_url);
    }

    @Override
    public void bindAccount(String bindType) {
        unsupported("bindAccount");
    }

    @Override
    public void onCancelAuthorization() {
        unsupported("onCancelAuthorization");
    }

    @Override
    public void onCancellationAccount() {
        unsupported("onCancellationAccount");
    }

    @Override
    public void setPayState(IPayState payState) {
        // Keeps the game's pay state listener in the shared ApiCenterFuse.
        ApiCenterFuse.getInstance().setGamePayState(payState);
    }

    /** true switches the account through the channel's user plug-in; false does nothing. */
    @Override
    public void setSwitchAccount(boolean switchAccount) {
        if (switchAccount && user() != null) user().switchLogin();
    }

    @Override
    public void showCustomerCenter() {
        WebViewUt.openUserAgreement(activity(), configureBean().customerServiceBean.contactCustomerBean.contact_customer_url);
    }

    @Override
    public boolean launchAppDetilPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void openWebView(Activity activity, String type, String url) {
        WebViewUt.openUserAgreement(activity, url);
    }

    @Override
    public void onUserAgreed(boolean agreed) {
        ApiCenterFuse api = ApiCenterFuse.getInstance();
        // Updates the in-memory flag that init checks, persists it under the privacy dialog's save
        // key, then tells the user plug-in if the channel has started. The stored application is
        // used as the storage context, and init sets it before the dialog can call here.
        api.isAgree = agreed;
        Ut.setBoolParam(api.getApplication(), PrivacyGuideDialog.SAVE_KEY, agreed);
        if (XUser.getInstance().getUser() != null) XUser.getInstance().getUser().onUserAgreed(agreed);
    }

    @Override
    public void openPersonalInformat() {
        WebViewUt.openPrivacyAgreement(activity(), configureBean().privacyBean.personal_information);
    }

    @Override
    public void scanfCode(Activity activity) {
        unsupported("scanfCode");
    }

    @Override
    public void startBrowser(Activity activity, String url) {
        // Unlike launchAppDetilPage, an exception from startActivity, for example when no app can
        // open the url, reaches the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void startEvaluate(Activity activity, IEvaluateListener iEvaluateListener) {
        unsupported("startEvaluate");
    }

    @Override
    public void sharePicture(File file, String type) {
        if (share() != null) share().sharePicture(file, type);
    }

    @Override
    public void sharePictureList(List<File> files, String type) {
        if (share() != null) share().sharePictureList(files, type);
    }

    @Override
    public void shareVideo(File file, String type) {
        if (share() != null) share().shareVideo(file, type);
    }

    @Override
    public void shareVideoList(List<File> files, String type) {
        if (share() != null) share().shareVideoList(files, type);
    }

    @Override
    public void shareAudio(File file, String type) {
        if (share() != null) share().shareAudio(file, type);
    }

    @Override
    public void shareAudioList(List<File> files, String type) {
        if (share() != null) share().shareAudioList(files, type);
    }

    @Override
    public void shareText(String content, String type) {
        if (share() != null) share().shareText(content, type);
    }

    @Override
    public void shareLink(String content, String type) {
        // A link is shared as plain text through the same share plug-in call.
        shareText(content, type);
    }

    @Override
    public void OpenCommunity(Activity act, CommunityCallback communityCallback) {
        // The community address comes from the config that onApplicationCreate stored; the
        // callback is not invoked here.
        WebViewUt.openUserAgreement(act, initDataConfig.getCommUrl());
    }

    @Override
    public void OpenTapShare(Activity activity) {
        unsupported("OpenTapShare");
    }

    /** The game's role data goes to the channel. */
    @Override
    public void logEvent(UserExtraData userExtraData) {
        // With no user plug-in, the report is dropped after the logged error.
        if (user() != null) user().submitExtraData(userExtraData);
    }

    @Override
    public void OpenAnnouncement(Activity act, DisableAnnoCallback callback) {
        // The announcement address also comes from the stored InitDataConfig; the callback is not
        // invoked here.
        WebViewUt.openUserAgreement(act, initDataConfig.getAnnoUrl());
    }

    @Override
    public void openUserAgreement() {
        WebViewUt.openUserAgreement(activity(), configureBean().privacyBean.user_agreement);
    }

    @Override
    public void openExternalPersonal() {
        // The third-party sharing list uses WebViewUt.OpenThirdList rather than the agreement page
        // opener used for the other policy pages.
        WebViewUt.OpenThirdList(activity(), configureBean().privacyBean.information_sharing);
    }

    @Override
    public void openPrivacyAgreement() {
        WebViewUt.openPrivacyAgreement(activity(), configureBean().privacyBean.privacy_policy);
    }
}
