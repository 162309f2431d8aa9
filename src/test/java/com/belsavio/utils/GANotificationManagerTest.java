/*
 * Checks the local-notification scheduler against Robolectric's alarm and notification shadows.
 * Adding a notification must set an alarm with its type's repeat interval and a trigger delay
 * given in seconds. Deleting or cancelling by id must remove that alarm. The broadcast the alarm
 * carries must post a notification only after the activity has been paused and stopped. Each test
 * starts from a freshly launched DefaultActivity.
 */
package com.belsavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belsavio.game.DefaultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GANotificationManagerTest {
    /**
     * Kept so a test can move the activity through pause and stop.
     */
    private ActivityController<DefaultActivity> controller;
    private DefaultActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(DefaultActivity.class).setup();
        activity = controller.get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addNotificationSetsTheAlarmWithTheRepeatOfItsType() {
        // Expected repeat interval in milliseconds for each type index 0 to 4; 0 is what the
        // shadow records for an alarm with no repeat.
        long[] repeats = {0, 604800000L, 86400000L, 1209600000L, 0};
        for (int type = 0; type < repeats.length; type++) {
            // now is read before the call and the upper bound after it, so a delay of 60 seconds
            // must land between now + 60000 and the moment just after scheduling.
            long now = System.currentTimeMillis();
            GANotificationManager.addNotification(activity, 10 + type, "Title", "Text", 60, type);
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertEquals(repeats[type], alarm.interval);
            assertTrue(alarm.triggerAtTime >= now + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        }
        long now = System.currentTimeMillis();
        // 30 days in seconds is 2592000, which fits an int, but in milliseconds it is 2592000000,
        // above Integer.MAX_VALUE. This assertion therefore only passes if the delay is scaled to
        // milliseconds without int overflow.
        GANotificationManager.addNotification(activity, 20, "Title", "Text", 30 * 86400, 0);
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime >= now + 30 * 86400000L);
    }

    @Test
    public void delAndCancelRemoveTheAlarm() {
        GANotificationManager.addNotification(activity, 1, "A", "a", 60, 2);
        GANotificationManager.addNotification(activity, 2, "B", "b", 60, 2);
        // Removing id 1 must leave the id-2 alarm in place.
        GANotificationManager.delNotification(activity, 1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Cancels by id alone, with no context argument.
        GANotificationManager.CancelPendingNotification(2);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void receivedAlarmIsShownOnlyWhileTheGameIsHidden() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // getIdentifier returns 0 when no such drawable exists.
        GANotificationManager.LaunchIcon = activity.getResources().getIdentifier("ic_notification", "drawable", activity.getPackageName());
        GANotificationManager.addNotification(activity, 5, "Gold", "Your gold is full", 1, 0);
        // Same id 5 as the line before, so the test expects the fired alarm to carry this later
        // title and text.
        GANotificationManager.addNotification(activity, 5, "Energy", "Your energy is full", 1, 0);
        // The broadcast intent the alarm's PendingIntent would send, used below to call onReceive
        // directly.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();

        // The activity is still resumed here, so nothing may be posted.
        new GANotificationManager().onReceive(activity, fired);
        assertEquals(0, shadowOf(nm).size());

        controller.pause().stop();
        new GANotificationManager().onReceive(activity, fired);
        // The notification is posted under the same id that was given to addNotification.
        Notification shown = shadowOf(nm).getNotification(5);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(nm.getNotificationChannel(shown.getChannelId()));
        assertTrue(shadowOf(shown.contentIntent).isImmutable());

        // Clears every posted notification, not just id 5.
        GANotificationManager.ClearShowingNotifications();
        assertEquals(0, shadowOf(nm).size());
    }
}
