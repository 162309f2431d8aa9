/*
 * Checks that TomatoAnalytics turns events, user attributes and role creation into JSON uploads to
 * a local server, and that a failed start uploads nothing. Each upload is read from the server's
 * queue with next, which requires the /upload path and parses the body. A null from take means
 * nothing arrived within five seconds. Each test starts the analytics with initThinking first, so
 * its later calls use that test's settings.
 */
package com.talvirio.common.logic.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talvirio.LocalServer;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.track.task.UploadBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalServer server = new LocalServer();

    /**
     * Needed only because the server field's initialiser throws a checked exception, which Java
     * requires a constructor to declare.
     */
    public AnalyticsTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject next() throws Exception {
        LocalServer.Request request = server.take();
        assertEquals("/upload", request.uri);
        return new JSONObject(request.body);
    }

    @Test
    public void eventsAndUserAttributesAreUploaded() throws Exception {
        TomatoAnalytics analytics = TomatoAnalytics.getInstance();
        analytics.initThinking(app, "ta-app", server.url("/ta"), "key", "secret", server.url("/upload"), false);
        String distinctId = analytics.getDistinctId();
        // The distinct id has 36 characters and must match the distinct_id of each event.
        assertEquals(36, distinctId.length());
        // The common bean adds channel 7 to events logged without their own properties.
        analytics.setUploadBean(new UploadBean().put("channel", "7"));

        analytics.logEvent("open");
        JSONObject open = next();
        assertEquals("track", open.getString("type"));
        assertEquals("open", open.getString("event_name"));
        assertEquals(distinctId, open.getString("distinct_id"));
        assertEquals("7", open.getJSONObject("properties").getString("channel"));

        // When an event has its own bean and time, it keeps that time and its amount of 6 but does
        // not get the common channel.
        analytics.logEvent("pay", new UploadBean().put("amount", 6), "2026-12-17 10:00:00");
        JSONObject pay = next();
        assertEquals("2026-12-17 10:00:00", pay.getString("time"));
        assertFalse(pay.getJSONObject("properties").has("channel"));
        assertEquals(6, pay.getJSONObject("properties").getInt("amount"));

        analytics.logEventJson("level", new JSONObject().put("lv", 3));
        assertEquals(3, next().getJSONObject("properties").getInt("lv"));
        analytics.logUserSet("vip", new JSONObject().put("vip", 1));
        assertEquals("user_set", next().getString("type"));

        // A role with id u9 returns true, uploads a user_set whose uid is u9, and becomes the
        // current role id.
        assertTrue(analytics.createRole("role", "u9", null));
        JSONObject role = next();
        assertEquals("user_set", role.getString("type"));
        assertEquals("u9", role.getJSONObject("properties").getString("uid"));
        assertEquals("u9", analytics.getRoleId());

        // A first event is sent only once: the second call uploads nothing, so the queue is still
        // empty after the five-second wait.
        analytics.logFirstEvent("first_open", null);
        analytics.logFirstEvent("first_open", null);
        assertEquals("first_open", next().getString("event_name"));
        assertNull(server.take());
    }

    @Test
    public void createRoleRefusesMissingIdsAndKeys() throws Exception {
        TomatoAnalytics analytics = TomatoAnalytics.getInstance();
        analytics.initThinking(app, "ta-app", server.url("/ta"), "key", "secret", server.url("/upload"), false);
        // An empty role id or an empty role name is refused, and so is any role after a restart
        // with an empty key; none of these uploads anything.
        assertFalse(analytics.createRole("role", "", null));
        assertFalse(analytics.createRole("", "u1", null));
        analytics.initThinking(app, "ta-app", server.url("/ta"), "", "secret", server.url("/upload"), false);
        assertFalse(analytics.createRole("role", "u1", null));
        assertEquals(0, server.pending());
    }

    @Test
    public void failedStartSendsNothingButAccountMessagesStillReachTheGame() throws Exception {
        // The anonymous subclass overrides login, logout, user_set and track with empty bodies,
        // and starting it with an empty app id and server URL fails.
        Analytics analytics = new Analytics() {
            public void login(String uid) {
            }

            public void logout() {
            }

            public void user_set(String eventName, JSONObject properties) {
            }

            public void track(String eventName) {
            }

            public void track(String eventName, JSONObject properties) {
            }
        };
        analytics.initThinking(app, "", "", "key", "secret", server.url("/upload"), false);
        final List<JSONObject> accounts = new ArrayList<>();
        ApiMiddle.getInstance().setiGameAccountInfoCallBack(accounts::add);
        JSONObject account = new JSONObject().put("uid", "u1");
        // An AccountMessage user set is still handed to the game's account callback even though
        // the start failed.
        analytics.logUserSet("AccountMessage", account);
        assertEquals(List.of(account), accounts);

        // Every other call does nothing after the failed start: createRole returns false, the
        // distinct id is empty, and nothing reaches the server.
        analytics.logEvent("open");
        analytics.logEventJson("level", null);
        analytics.logUserSet("vip", null);
        analytics.logFirstEvent("first", null);
        assertFalse(analytics.createRole("role", "u1", null));
        assertEquals("", analytics.getDistinctId());
        assertNull(server.take());
    }
}
