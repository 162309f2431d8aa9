/*
 * Exercises the Bugly, JPush and Shanyan helper wrappers under Robolectric against the test
 * application. Each test checks the state a helper reports back, the activities it starts and the
 * lines the host logs for its plugin. Each helper is built fresh in its own test.
 */
package com.talvirio.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.belsavio.utils.Host;
import com.talvirio.LocalServer;
import com.talvirio.common.logic.bugly.BuglyHelper;
import com.talvirio.common.logic.push.JiguangPushHelper;
import com.talvirio.common.logic.shanyan.ShanyanHelper;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buglyHelperStartsTheCrashReporter() throws Exception {
        LocalServer server = new LocalServer();
        // The server URL is set before init so the reporter's traffic goes to the local server;
        // the test checks only the stored app id and channel and that posting a caught exception
        // does not throw.
        CrashReport.setServerUrl(server.url("/bugly"));
        BuglyHelper.init(app, "bugly-app", "channel-7");
        assertEquals("bugly-app", CrashReport.getAppID());
        assertEquals("channel-7", CrashReport.getAppChannel());
        BuglyHelper.postCatchedException(new IllegalStateException("caught"));
        server.stop();
    }

    @Test
    public void pushHelperCallsReachThePlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JiguangPushHelper push = new JiguangPushHelper();
        push.setAuth(app, true);
        push.registerToken(app, "id", "key", "secret", true);
        push.init(app, true);
        // After init the registration id must be 18 characters long, and the init log line repeats
        // it.
        assertEquals(18, push.getRegistrationID().length());
        push.setLbsEnable(app, false);
        push.setChannel("chan");
        // Alias calls share one alias: call 1 sets hero, call 2 reads hero back, and call 3
        // deletes it, logging an empty alias.
        push.setAlias(app, 1, "hero");
        push.getAlias(2);
        push.deleteAlias(app, 3);
        // Tag calls act on one set, as the log traces: setting gives [a, b], adding c gives [a, b,
        // c], deleting a gives [b, c], c then counts as bound, reading all gives [b, c], and
        // cleaning leaves [].
        push.setTags(4, new HashSet<>(Arrays.asList("a", "b")));
        push.addTags(5, new HashSet<>(Arrays.asList("c")));
        push.deleteTags(6, new HashSet<>(Arrays.asList("a")));
        push.checkTagBindState(7, "c");
        push.getAllTags(8);
        push.cleanTags(9);
        push.setMobileNumber(10, "13800000000");
        push.setPowerSaveMode(true);
        push.setBadgeNumber(activity, 3);
        // With no setting changed, notifications count as enabled and are reported as 1.
        assertEquals(1, push.isNotificationEnabled());
        // Each settings call starts an activity, and the next started one must carry the matching
        // action: notification settings first, then app details.
        push.goToAppNotificationSettings();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        push.requestPermission(app);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(Host.log("JPush").containsAll(Arrays.asList("init registrationId " + push.getRegistrationID(),
                "setLbsEnable false", "setChannel chan", "alias 1 hero", "alias 2 hero", "alias 3 ", "tags 4 [a, b]",
                "tags 5 [a, b, c]", "tags 6 [b, c]", "tag 7 c bound true", "tags 8 [b, c]", "tags 9 []",
                "mobile 10 13800000000", "setPowerSaveMode true", "badge 3")));
    }

    @Test
    public void shanyanHelperReportsOneClickSignInThroughTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShanyanHelper shanyan = new ShanyanHelper();
        final List<Integer> codes = new ArrayList<>();
        // Init with the application and an empty app id fails, and an auth request made after that
        // failed init also reports CODE_INIT_FAIL.
        shanyan.init(app, "", false, false, (code, result) -> codes.add(code));
        shanyan.openLoginAuth(activity, true, 1, null, (code, result) -> codes.add(code));
        // Init with the Activity and app id sy-app reports 0; the next auth request reaches the
        // plugin with the logo turned off in its config but still ends in CODE_PULL_SHANYAN_FAIL.
        shanyan.init(activity, "sy-app", false, true, (code, result) -> codes.add(code));
        shanyan.setShowLogo(false);
        shanyan.openLoginAuth(activity, true, 1, null, (code, result) -> codes.add(code));
        assertEquals(Arrays.asList(ShanyanConsts.CODE_INIT_FAIL, ShanyanConsts.CODE_INIT_FAIL, 0,
                ShanyanConsts.CODE_PULL_SHANYAN_FAIL), codes);
        assertTrue(Host.log(ShanyanConsts.TAG).contains("openLoginAuth config 1 logo false null"));
        assertFalse(shanyan.isChecked());
    }
}
