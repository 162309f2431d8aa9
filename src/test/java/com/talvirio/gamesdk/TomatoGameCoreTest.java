/*
 * Robolectric tests that drive the game SDK through its TomatoGame interface and through internal
 * tasks, against a LocalServer on port 18620 whose answer status and body each test can set.
 * Assertions read three sources: the GameListener's heard list, the requests taken from the
 * server, and the dialogs, toasts, logs and started activities that Robolectric's shadows capture.
 * Work done off the main thread reaches the test through settle(), which lets the main looper run
 * the callbacks posted to it. Private parsers are reached with Hidden.call, so their results can
 * be checked without a server round trip.
 */
package com.talvirio.gamesdk;

import static com.belsavio.utils.Host.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvirio.GameListener;
import com.talvirio.Hidden;
import com.talvirio.LocalServer;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.track.TomatoAnalytics;
import com.talvirio.common.logic.ui.dialog.PrivacyGuideDialog;
import com.talvirio.common.logic.ui.dialog.UpdateDialog;
import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.channel.MergeLoginImpl;
import com.talvirio.gamesdk.core.TomatoGameCore;
import com.talvirio.gamesdk.task.auth.AuthTackle;
import com.talvirio.gamesdk.task.auth.AuthTaskV3;
import com.talvirio.gamesdk.task.init.ConfigureTask;
import com.talvirio.gamesdk.zoo.IPayState;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.gamesdk.zoo.TomatoGame;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.talvirio.plugin_framework.beab.ConfigureBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TomatoGameCoreTest {
    private final TomatoGame sdk = TomatoGame.getInstance();
    private final ApiCenterFuse api = ApiCenterFuse.getInstance();
    /**
     * JUnit builds a new test class instance for each test method, so heard starts empty in every
     * test, unlike sdk and api, which come from getInstance.
     */
    private final GameListener game = new GameListener();
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(18620);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // gameCallsReachTheirParts stores a bean, and the first test asserts that none is stored,
        // so the bean is cleared before each test.
        DataCenterFuse.getInstance().setConfigureBean(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Ten rounds of a 50 ms sleep followed by idling the main looper give background requests
     * about half a second to finish and post their results, which then run on the test thread.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the URL that was last loaded into the WebView placed as the first child of the newest
     * dialog's content view, which is where the cashier and agreement pages show up.
     */
    private String page() {
        return shadowOf((WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void initShowsThePrivacyGuideThenAsksTheServerAndStartsTheChannel() throws Exception {
        assertTrue(sdk instanceof TomatoGameCore);
        sdk.init(activity, game);
        PrivacyGuideDialog privacy = (PrivacyGuideDialog) ShadowDialog.getLatestDialog();
        // The confirm button is looked up by its resource name, and the click is what lets init go
        // on to contact the server.
        privacy.findViewById(activity.getResources().getIdentifier("xt_love_id_button_confirm", "id", activity.getPackageName())).performClick();
        List<String> uris = new ArrayList<>();
        // Two requests follow the click. Each must carry the RSA header and a Base64 body whose
        // decoded length is a multiple of 128, as whole ciphertext blocks of a 1024-bit RSA key
        // would give.
        for (int i = 0; i < 2; i++) {
            LocalServer.Request request = server.take();
            uris.add(request.uri);
            assertEquals("RSA", request.headers.getFirst("encryptType"));
            assertEquals(0, com.talvirio.common.utils.Base64.decode(request.body).length % 128);
        }
        // The two requests can arrive in either order, so the URIs are sorted before the
        // comparison.
        uris.sort(null);
        assertEquals(Arrays.asList("/sdk/init/conf", "/sdk/init/devices"), uris);
        settle();
        // The game hears the privacy choice first, then the init result, and the test expects no
        // configure bean to be stored from the local server's answer.
        assertEquals(Arrays.asList("privacy true", "init true init success"), game.heard);
        assertTrue(api.isAgree);
        assertNull(DataCenterFuse.getInstance().getConfigureBean());
    }

    @Test
    public void configAnswerKeepsItsDefaultsAndAMandatoryUpdateOpensTheDialogLater() throws Exception {
        ConfigureTask task = new ConfigureTask();
        // The sections are present but mostly empty. The parser fills in defaults: sobot status 1,
        // anti-addiction status 2 when that section is absent, and information_status 1. The ext
        // value "7" also becomes the SDK's channel type, so parsing has a side effect on the sdk.
        ConfigureBean bean = (ConfigureBean) Hidden.call(task, "parseResult", new JSONObject("{\"data\":{"
                + "\"customer_service\":{\"sobot\":{}},\"privacy_compliance\":{\"personal_information_download\":{}},"
                + "\"mandatory_update\":{\"status\":1,\"update_log\":\"v2\",\"download_url\":\"http://127.0.0.1:18620/g.apk\"},"
                + "\"ext\":{\"sdkChannelType\":\"7\"}}}"));
        assertEquals(1, bean.customerServiceBean.sobotBean.status);
        assertEquals(2, bean.antiAddictionBean.status);
        assertEquals(1, bean.privacyBean.persInforDowBean.information_status);
        assertEquals("7", sdk.getSdkChannelType());
        // An answer without a data object parses to null.
        assertNull(Hidden.call(task, "parseResult", new JSONObject("{\"code\":0}")));

        DataCenterFuse.getInstance().setActivity(activity);
        Hidden.call(task, "openUpdateDialog", bean);
        // The update dialog is posted with a delay. None exists after 790 ms and one does after
        // 800 ms, so the delay lies in that last 10 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(790));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void fusionLoginOutcomeReachesTheChannelAndTheGame() throws Exception {
        api.setListener(game);
        DataCenterFuse.getInstance().setActivity(activity);
        final List<String> merge = new ArrayList<>();
        api.setMergeLoginListener(new MergeLoginImpl() {
            public void onLoginFail(String msg) {
                merge.add("fail " + msg);
            }

            public void onLoginResult(UserToken userToken) {
                merge.add("ok " + userToken.getSuid());
            }
        });
        // A 503 with body "busy" makes the fusion login fail, and that body becomes the failure
        // message for both the channel listener and the game.
        server.status = 503;
        server.answer = "busy";
        new AuthTaskV3().start("{\"uid\":\"7\"}", "xiaomi");
        LocalServer.Request request = server.take();
        assertEquals("/sdk/v3/auth/xiaomi", request.uri);
        // The header name is contextType, as the SDK sends it.
        assertEquals("application/json", request.headers.getFirst("contextType"));
        settle();
        assertEquals(Arrays.asList("fail busy"), merge);
        assertEquals(Arrays.asList("login failed busy"), game.heard);

        AuthTaskV3 auth = new AuthTaskV3();
        // A numeric code 1 with data gives a successful token whose username is taken from
        // "account". A string code "1" without data, and a code 0 with data, both give tokens that
        // are not successful.
        UserToken ok = (UserToken) Hidden.call(auth, "parseAuthResult", new JSONObject(
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"u1\",\"state\":\"1\",\"account\":\"hero\",\"token\":\"t1\"}}"));
        assertTrue(ok.isSuc());
        assertEquals("hero", ok.getUsername());
        UserToken refused = (UserToken) Hidden.call(auth, "parseAuthResult", new JSONObject("{\"code\":\"1\",\"msg\":\"no user\"}"));
        assertFalse(refused.isSuc());
        assertNull(refused.getSuid());
        assertFalse(((UserToken) Hidden.call(auth, "parseAuthResult", new JSONObject("{\"code\":0,\"data\":{\"userId\":\"u1\"}}"))).isSuc());

        // AuthTackle passes each token to both the merge listener and the game. A failed token's
        // msg also appears as a toast.
        new AuthTackle().onAuthResult(ok);
        new AuthTackle().onAuthResult(refused);
        assertEquals(Arrays.asList("fail busy", "ok u1", "fail no user"), merge);
        assertEquals(Arrays.asList("login failed busy", "login u1 t1", "login failed no user"), game.heard);
        assertEquals("no user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameCallsReachTheirParts() throws Exception {
        assertFalse(TomatoAnalytics.getInstance().getDistinctId().isEmpty());
        assertTrue(ApiMiddle.getInstance().getHttpdnsHelper().isSuccessful());
        // Agreeing before init skips the privacy dialog, so, unlike the first test, the heard list
        // opens with the init result and has no "privacy" entry.
        sdk.onUserAgreed(true);
        sdk.init(activity, game);
        assertEquals("dalmetro", sdk.getCurrentChannel());
        assertTrue(sdk.isFirstLogin(activity));
        sdk.doSignOut();
        sdk.exitGame();
        sdk.showAccountManage();
        sdk.setSwitchAccount(false);
        sdk.setSwitchAccount(true);
        // Four entries in all: doSignOut and setSwitchAccount(true) each report "signed out" and
        // exitGame reports "quit", while showAccountManage and setSwitchAccount(false) add
        // nothing.
        assertEquals(Arrays.asList("init true init success", "signed out", "quit", "signed out"), game.heard);
        // Exactly one log line under the Shanyan tag comes out of the calls above.
        assertEquals(1, log(ShanyanConsts.TAG).size());

        sdk.onResume();
        sdk.onPause();
        sdk.onDestroy();
        // Each lifecycle call is forwarded and logged under LogCore with a null argument.
        assertTrue(log("LogCore").containsAll(Arrays.asList("toutiao activityResume null", "toutiao activityPause null",
                "toutiao activityDestroy null")));

        PayParams pay = new PayParams();
        pay.setOrderID("o 1");
        pay.setMoney("6");
        sdk.purchase(pay);
        // The order id "o 1" is percent-encoded into the cashier URL, so its space becomes %20.
        assertEquals("http://127.0.0.1:18620/sdk/pay/cashier?orderId=o%201&money=6", page());
        // Closing the cashier makes the SDK query the pay result. The loop after settle discards
        // other requests until that query arrives.
        ShadowDialog.getLatestDialog().dismiss();
        settle();
        for (LocalServer.Request r = server.take(); !r.uri.equals("/sdk/pay/query"); r = server.take()) ;

        ConfigureBean bean = new ConfigureBean();
        bean.privacyBean.user_agreement = "u";
        bean.privacyBean.privacy_policy = "p";
        bean.privacyBean.information_sharing = "s";
        bean.privacyBean.personal_information = "i";
        bean.customerServiceBean.faqBean.faq_url = "f";
        bean.customerServiceBean.contactCustomerBean.contact_customer_url = "c";
        DataCenterFuse.getInstance().setConfigureBean(bean);
        List<String> pages = new ArrayList<>();
        sdk.openUserAgreement();
        pages.add(page());
        sdk.openPrivacyAgreement();
        pages.add(page());
        sdk.openExternalPersonal();
        pages.add(page());
        sdk.openPersonalInformat();
        pages.add(page());
        sdk.showCustomerService();
        pages.add(page());
        sdk.showCustomerCenter();
        pages.add(page());
        sdk.OpenCommunity(activity, null);
        pages.add(page());
        // Each open or show call loads the matching bean URL. The community page is not in the
        // bean and comes from the local server's /community path.
        assertEquals(Arrays.asList("u", "p", "s", "i", "f", "c", "http://127.0.0.1:18620/community"), pages);

        sdk.startBrowser(activity, "http://127.0.0.1:18620/news");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18620/news", browser.getDataString());
        assertTrue(sdk.launchAppDetilPage(activity));
        assertEquals("market://details?id=com.belsavio.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void listenerFormsReachTheirOverloadsAndTheFirstRegisterIsLoggedOnce() throws Exception {
        DataCenterFuse.getInstance().setActivity(activity);
        // Calling the listener directly still goes through its overloads, which record into heard.
        game.onInitCallBack(false, "no network");
        game.onLoginSuccess("u1", "t1");
        game.onLoginSuccess("u1", "t1");
        assertEquals(Arrays.asList("init false no network", "login u1 t1", "login u1 t1"), game.heard);
        // Two successful logins send only one first_register_complete event, after which
        // isFirstLogin is false and take() returns null because no second event comes.
        assertEquals("first_register_complete", new JSONObject(server.take().body).getString("event_name"));
        assertFalse(sdk.isFirstLogin(activity));
        assertNull(server.take());
    }

    @Test
    public void payResultEndsInTheGamesAndTheChannelsPayState() throws Exception {
        final List<String> states = new ArrayList<>();
        IPayState state = new IPayState() {
            public void getPayResultBySuc(XHHDPayParams params) {
                states.add("paid " + params.getOrderID() + " " + params.getMoney());
            }

            public void getPayResultByFailed(Object o) {
                states.add("failed " + o);
            }

            public void getPayResultByErrCatch(Exception e) {
                states.add("error");
            }
        };
        // The same state object is registered on both sdk and api, so every result below is
        // recorded twice.
        sdk.setPayState(state);
        api.setPayState(state);
        PayParams pay = new PayParams();
        pay.setOrderID("o1");
        pay.setMoney("6");
        server.status = 500;
        server.answer = "down";
        // A 500 answer reports its body, "down", as the failure.
        api.queryPayResult(pay);
        assertEquals("/sdk/pay/query", server.take().uri);
        settle();
        server.status = 200;
        // A 200 answer whose body is not encrypted ends in the error callback rather than in a
        // failure.
        server.answer = "not encrypted";
        api.queryPayResult(pay);
        server.take();
        settle();
        // code "1" counts as paid and reports the order id and money from the PayParams. code "0"
        // reports its msg as the failure.
        api.onPayResult(api.parsePayResult(new JSONObject("{\"code\":\"1\"}"), pay));
        api.onPayResult(api.parsePayResult(new JSONObject("{\"code\":\"0\",\"msg\":\"unpaid\"}"), pay));
        assertEquals(Arrays.asList("failed down", "failed down", "error", "error", "paid o1 6", "paid o1 6",
                "failed unpaid", "failed unpaid"), states);
    }
}
