/*
 * Robolectric tests of the Xiaomi channel plugged into the game SDK. setUp loads the SDK's config
 * asset, changes it to the Xiaomi channel with Xiaomi user and pay plugins and no share plugin,
 * installs it into ApiCenterFuse by reflection, then agrees to privacy and runs init. Each test
 * then drives login, pay or exit through TomatoGame and checks the GameListener, the channel and
 * Gravity logs, and the requests that reach the LocalServer.
 */
package com.xiaomi.sdk;

import static com.belsavio.utils.Host.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.GameListener;
import com.talvirio.Hidden;
import com.talvirio.LocalServer;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.gamesdk.zoo.TomatoGame;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelTest {
    private final TomatoGame sdk = TomatoGame.getInstance();
    private final GameListener game = new GameListener();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(18620);
        Properties config = new Properties();
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(ApiCenterFuse.CONFIG_ASSET);
        config.load(in);
        in.close();
        config.setProperty("channel", "xiaomi");
        config.setProperty("user_plugin", "com.xiaomi.sdk.XhhdXiaomiUser");
        config.setProperty("pay_plugin", "com.xiaomi.sdk.XhhdXiaomiPay");
        config.remove("share_plugin");
        // The params are swapped before init so that init loads the Xiaomi plugins; tearDown sets
        // them back to null so that later tests do not inherit this channel.
        Hidden.set(ApiCenterFuse.getInstance(), "sdkParams", new XhhdParams(config));
        sdk.onUserAgreed(true);
        sdk.init(Robolectric.buildActivity(Activity.class).setup().get(), game);
    }

    @After
    public void tearDown() throws Exception {
        Hidden.set(ApiCenterFuse.getInstance(), "sdkParams", null);
        server.stop();
    }

    /** The requests that reached the path, waiting up to the given seconds for the count. */
    private List<LocalServer.Request> requests(String path, int count) throws Exception {
        List<LocalServer.Request> found = new ArrayList<>();
        // Requests for other paths are taken and dropped. The loop ends early when take() returns
        // null, so a count that is too low shows up as a shorter list.
        for (LocalServer.Request r; found.size() < count && (r = server.take()) != null; ) {
            if (r.uri.equals(path)) found.add(r);
        }
        return found;
    }

    @Test
    public void initAgreesReportsAndLogsTheFirstChannelInitTwoSecondsLater() throws Exception {
        assertEquals(Arrays.asList("init true init success"), game.heard);
        assertTrue(log("MiCommplatform").contains("onUserAgreed"));
        long start = System.currentTimeMillis();
        // The first track request is the init report; the second, arriving more than a second
        // later, is the channel's first_channel_init event.
        LocalServer.Request event = requests("/sdk/track", 2).get(1); // after the init report
        assertTrue(System.currentTimeMillis() - start > 1000);
        assertEquals("first_channel_init", new JSONObject(event.body).getString("event_name"));
    }

    @Test
    public void loginSendsTheAccountToTheFusionLoginAndOtherCodesAreOnlyLogged() throws Exception {
        sdk.login();
        assertEquals(1, requests("/sdk/v3/auth/xiaomi", 1).size());
        assertTrue(log("Gravity").contains("setupAndStart com.belsavio.game"));

        Field field = XhhdXiaomiSdk.class.getDeclaredField("loginProcessListener");
        field.setAccessible(true);
        OnLoginProcessListener listener = (OnLoginProcessListener) field.get(XhhdXiaomiSdk.getInstance());
        // These result codes are only logged, and the test checks three of the log lines; none of
        // them starts a fusion login request.
        for (int code : new int[]{-12, -18006, -102, -7}) listener.finishLoginProcess(code, null);
        assertTrue(log("Gsdk").containsAll(Arrays.asList("取消登录", "登录操作正在进行中", "登陆失败")));
        assertEquals(0, requests("/sdk/v3/auth/xiaomi", 1).size());

        // A null token adds nothing to the Gravity log. A token without create_time goes to
        // initialize, and one with create_time and company goes to initializeWithHistoryUserInfo;
        // each is followed by login.
        ApiCenterFuse.getInstance().getMergeLoginListener().onLoginResult(null);
        UserToken token = new UserToken();
        token.setSuid("u9");
        token.setUsername("hero");
        ApiCenterFuse.getInstance().getMergeLoginListener().onLoginResult(token);
        token.create_time = 5;
        token.company = "co";
        ApiCenterFuse.getInstance().getMergeLoginListener().onLoginResult(token);
        assertEquals(Arrays.asList("setupAndStart com.belsavio.game", "initialize u9 hero base_channel", "login u9",
                "initializeWithHistoryUserInfo u9 hero base_channel co 5", "login u9"), log("Gravity"));

        sdk.setSwitchAccount(false);
        sdk.setSwitchAccount(true);
        // Switching the account again leads to one new auth request, and the game hears a single
        // "signed out".
        assertEquals(1, requests("/sdk/v3/auth/xiaomi", 1).size());
        assertEquals(Arrays.asList("init true init success", "signed out"), game.heard);
    }

    @Test
    public void payRefusesLessThanOneAndQueriesTheResultOfEveryAnswer() throws Exception {
        PayParams pay = new PayParams();
        pay.setOrderID("o1");
        pay.setMoney("0.5");
        sdk.purchase(pay);
        pay.setMoney("6.99");
        sdk.purchase(pay);
        // The first MiCommplatform line is setup's onUserAgreed, so it is skipped. An amount of
        // 0.5 is refused, and 6.99 is paid as 6.
        assertEquals(Arrays.asList("miUniPay o1 6"), log("MiCommplatform").subList(1, log("MiCommplatform").size()));
        // Only the accepted payment leads to a pay query.
        assertEquals(1, requests("/sdk/pay/query", 1).size());
    }

    @Test
    public void exitConfirmedByTheGameCenterQuitsTheGame() {
        sdk.exitGame();
        assertEquals(Arrays.asList("init true init success", "quit"), game.heard);
    }
}
