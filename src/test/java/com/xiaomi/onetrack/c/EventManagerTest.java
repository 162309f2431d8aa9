/*
 * Robolectric tests of the event manager's addEvent. A valid event passes through a store, a
 * logging step that adds a seq number to its data, and the upload scheduler keyed by its priority;
 * each step's log is checked. An empty event name throws inside addEvent, which logs the exception
 * once and skips the store and scheduler steps.
 */
package com.xiaomi.onetrack.c;

import static com.belsavio.utils.Host.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.f.b;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    @Test
    public void addedEventIsPreparedStoredLoggedAndScheduled() throws Exception {
        new c().a(new b("level_up", new JSONObject().put("lv", 3), 2));
        assertEquals(Arrays.asList("stored level_up, 1 waiting"), log("EventStore"));
        // The name is logged directly followed by "data:", and seq 1 has been added to the event's
        // own fields.
        assertEquals(Arrays.asList("addEvent: level_updata:{\"lv\":3,\"seq\":1}"), log("EventManager"));
        assertEquals(Arrays.asList("upload of priority 2 on the next round"), log("UploadScheduler"));
    }

    @Test
    public void aFailingStepSkipsTheRestAndIsLogged() throws Exception {
        new c().a(new b("", new JSONObject(), 1));
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("EventManager");
        assertEquals(1, errors.size());
        assertEquals("EventManager.addEvent exception: ", errors.get(0).msg);
        assertTrue(errors.get(0).throwable instanceof IllegalArgumentException);
        // No step after the failure runs.
        assertTrue(log("EventStore").isEmpty() && log("UploadScheduler").isEmpty());
    }
}
