/*
 * Drives the Dalmetro channel through the TomatoGame SDK under Robolectric and checks the results
 * in host log lines and in the GameListener's record. setUp starts a local HTTP server on 18620,
 * records the user's agreement and then initialises the SDK with a fresh Activity, so every test
 * begins after a successful init. Private fields such as isInitLog, payState, wxName and the
 * WeChat api are read or replaced by reflection to reach steps with no public entry. The logCore
 * helper narrows the LogCore lines to one event, and the tests count core starts, purchases,
 * logins and role events that way.
 */
package com.dalmetro.sdk;

import static com.belsavio.utils.Host.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belsavio.utils.Host;
import com.talvirio.GameListener;
import com.talvirio.Hidden;
import com.talvirio.LocalServer;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.DataCenterFuse;
import com.talvirio.gamesdk.bean.BindAccountBean;
import com.talvirio.gamesdk.bean.ShareParams;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.UserToken;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.plugin.XUser;
import com.talvirio.gamesdk.task.auth.AuthTackle;
import com.talvirio.gamesdk.zoo.IPayState;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.gamesdk.zoo.TomatoGame;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class DalmetroChannelTest {
    /**
     * These objects come from getInstance and may keep state from earlier tests, while the
     * listener is new for each test instance.
     */
    private final TomatoGame sdk = TomatoGame.getInstance();
    private final GameListener game = new GameListener();
    private final XhhdDalmetroSdk dalmetro = XhhdDalmetroSdk.getInstance();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The share test's invite URL points at this port, so the server runs for the whole test.
        server = new LocalServer(18620);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Agreement is given before init, and the init result reaches the listener here, so
        // game.heard already holds "init true init success" when a test starts.
        sdk.onUserAgreed(true);
        sdk.init(activity, game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns alternating key and value arguments into channel params, e.g. ("actionType",
     * "gdtaction") gives one property; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static XhhdParams params(String... pairs) {
        Properties properties = new Properties();
        for (int i = 0; i < pairs.length; i += 2) properties.setProperty(pairs[i], pairs[i + 1]);
        return new XhhdParams(properties);
    }

    /**
     * Returns the LogCore lines that start with the prefix, in logged order, so "toutiao init"
     * matches only that core's start lines.
     */
    private static List<String> logCore(String prefix) {
        List<String> found = new ArrayList<>();
        for (String line : log("LogCore")) if (line.startsWith(prefix)) found.add(line);
        return found;
    }

    @Test
    public void appStartPicksTheLogCoreByActionTypeAndStartsItOnceAgreed() throws Exception {
        assertEquals("dalmetro", DataCenterFuse.getInstance().getChannelSyId());
        // Clearing the flag lets onAppCreate start a log core again; the second onAppCreate must
        // then be skipped, leaving exactly one toutiao init with the app id, name and channel.
        Hidden.set(dalmetro, "isInitLog", false);
        ((DalmetroGameApplication) RuntimeEnvironment.getApplication()).onAppCreate();
        ((DalmetroGameApplication) RuntimeEnvironment.getApplication()).onAppCreate();
        List<String> inits = logCore("toutiao init");
        assertEquals(1, inits.size());
        assertTrue(inits.get(0).contains("logAppId=10001") && inits.get(0).contains("logAppName=GameAdventure")
                && inits.get(0).contains("logChannel=dalmetro"));

        // Each pass picks a core with initLog and then starts it with initLogCore; the flag is
        // cleared in between so the start is not skipped.
        for (String type : new String[]{"gdtaction", "monitor", "aiqilin", "ucgism", "taptap", "other", ""}) {
            dalmetro.initLog(params("actionType", type));
            Hidden.set(dalmetro, "isInitLog", false);
            dalmetro.initLogCore(params("actionType", "gdtaction", "actionSetId", "set1", "appSecretKey", "key1"));
        }
        // initLogCore always gets actionType gdtaction, yet gdtaction starts only once in seven
        // passes, so the core comes from the type given to initLog; each of the four named types
        // starts its own core exactly once.
        for (String type : new String[]{"gdtaction", "monitor", "aiqilin", "ucgism"}) assertEquals(1, logCore(type + " init").size());
        // The third taptap start comes from the later passes, and its line must carry actionSetId
        // and appSecretKey as logAppId and logAppName.
        String gdt = logCore("taptap init").get(2);
        assertTrue(gdt.contains("logAppId=set1") && gdt.contains("logAppName=key1"));
        assertEquals("dalmetro", DataCenterFuse.getInstance().getChannelSyId());
    }

    @Test
    public void initStartsGravityAndTheLogCoreAndReportsPaidOrders() throws Exception {
        // At this point init has reported success once and the listener has heard nothing else.
        assertEquals(Arrays.asList("init true init success"), game.heard);
        assertTrue(log("Gravity").contains("setupAndStart com.belsavio.game"));
        assertEquals(1, logCore("toutiao activityCreate").size());
        // A second initSDK must not start Gravity again, so the Gravity log still holds only the
        // setup line.
        dalmetro.initSDK(params("yinli_key", "12345"));
        assertEquals(1, log("Gravity").size());

        PayParams pay = new PayParams();
        // The seven private fields are filled by reflection with their own names plus "-v", so
        // each value in the purchase line shows which field it came from.
        for (String field : new String[]{"orderID", "money", "productId", "productName", "productDesc", "roleId", "roleName"}) {
            Field f = PayParams.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(pay, field + "-v");
        }
        // The pay-state handler is private in ApiCenterFuse; calling its success path directly
        // reports a paid order without any payment flow.
        Field payState = ApiCenterFuse.class.getDeclaredField("payState");
        payState.setAccessible(true);
        ((IPayState) payState.get(ApiCenterFuse.getInstance())).getPayResultBySuc(new XHHDPayParams(pay));
        String purchase = logCore("toutiao purchase").get(0);
        // roleId maps to logRoleid, with a lowercase i.
        for (String key : new String[]{"logOrderID=orderID-v", "logMoney=money-v", "logProductId=productId-v",
                "logProductName=productName-v", "logProductDesc=productDesc-v", "logRoleid=roleId-v", "logRoleName=roleName-v"}) {
            assertTrue(key, purchase.contains(key));
        }
    }

    /**
     * Builds a successful token for user u1 whose bound accounts list "other" before "hero"; only
     * the state and create time differ between logins.
     */
    private UserToken token(String state, long createTime) {
        UserToken token = new UserToken();
        token.setSuc(true);
        token.setSuid("u1");
        token.setToken("t1");
        token.setUsername("hero");
        token.setState(state);
        token.create_time = createTime;
        token.company = "co";
        BindAccountBean other = new BindAccountBean();
        other.name = "other";
        BindAccountBean hero = new BindAccountBean();
        hero.name = "hero";
        token.setBeanList(Arrays.asList(other, hero));
        return token;
    }

    @Test
    public void loginRunsGravityAndTheRegisterOrLoginEventAndSignOutClearsIt() throws Exception {
        // State "1" takes the register path: Gravity initialises and logs in u1, the WeChat name
        // becomes hero, and toutiao logs one uniqueId line and a register event.
        new AuthTackle().onAuthResult(token("1", 0));
        assertTrue(log("Gravity").containsAll(Arrays.asList("initialize u1 hero base_channel", "login u1")));
        Field wxName = XoCore.class.getDeclaredField("wxName");
        wxName.setAccessible(true);
        assertEquals("hero", wxName.get(XoCore.getInstance()));
        assertEquals(1, logCore("toutiao uniqueId u1").size());
        assertTrue(logCore("toutiao register").get(0).contains("logXyid=u1"));
        assertTrue(game.heard.contains("login u1 t1"));

        // State "0" takes the returning-user path, passing company co and create time 1700 to
        // Gravity and logging one toutiao login line that continues with "{".
        new AuthTackle().onAuthResult(token("0", 1700));
        assertTrue(log("Gravity").contains("initializeWithHistoryUserInfo u1 hero base_channel co 1700"));
        assertEquals(1, logCore("toutiao login {").size());

        // Sign-out must clear both the unique id and the login, which are logged as null.
        sdk.doSignOut();
        assertTrue(log("LogCore").containsAll(Arrays.asList("toutiao uniqueId null", "toutiao login null")));
        assertTrue(game.heard.contains("signed out"));
    }

    @Test
    public void roleDataIsReportedByTypeWithTheLevelsDigits() {
        // Paired by index: type 2 with "Lv.12" is createRole at level 12, type 4 with "" is
        // updateLevel at 0, type 3 with "3a4" is enterGame at 34, and type 1 with "9" logs none of
        // the three.
        String[] levels = {"Lv.12", "", "3a4", "9"};
        int[] types = {2, 4, 3, 1};
        for (int i = 0; i < types.length; i++) {
            UserExtraData role = new UserExtraData();
            role.setDataType(types[i]);
            role.setRoleID("r1");
            role.setRoleLevel(levels[i]);
            sdk.logEvent(role);
        }
        assertTrue(logCore("toutiao createRole").get(0).contains("logRoleLevel=12"));
        assertTrue(logCore("toutiao updateLevel").get(0).contains("logRoleLevel=0"));
        assertTrue(logCore("toutiao enterGame").get(0).contains("logRoleLevel=34"));
        // The total of 3 shows that type 1 adds no event of these kinds.
        assertEquals(3, logCore("toutiao createRole").size() + logCore("toutiao updateLevel").size() + logCore("toutiao enterGame").size());
    }

    @Test
    public void shareNeedsItsIdsAndSendsThePictureAsItsThumbnail() throws Exception {
        ShareParams share = new ShareParams();
        share.setUrl("http://127.0.0.1:18620/invite");
        share.setComment("gh_raw");
        share.setSourceName("r1");
        // This first share has no source URL, so it must stop and log the missing-id error under
        // Gsdk.
        XUser.getInstance().getShare().share(share);
        assertTrue(log("Gsdk").contains("区服id不能为空"));
        share.setSourceUrl("s1");
        File picture = File.createTempFile("share", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 1000 by 800 PNG on disk is the picture to share; the thumbnail check below expects its
        // width halved to 500.
        Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        share.setImgUrl(picture.toURI().toString());
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The WeChat api is swapped for a proxy that keeps the first argument of each call as a
        // request, so the message is captured rather than sent.
        Hidden.set(XoCore.getInstance(), "api", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> sent.add((SendMessageToWX.Req) args[0])));
        XUser.getInstance().getShare().share(share);
        // Waits up to 100 rounds of 20 ms, letting the host run queued work, until the share
        // result reaches the listener.
        for (int i = 0; i < 100 && game.heard.size() < 2; i++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertEquals(Arrays.asList("init true init success", "shared"), game.heard);
        // The captured request must pass its own argument check and carry a thumbnail that decodes
        // to 500 pixels wide.
        assertTrue(sent.get(0).checkArgs());
        assertEquals(500, BitmapFactory.decodeByteArray(sent.get(0).message.thumbData, 0, sent.get(0).message.thumbData.length).getWidth());
    }
}
