/*
 * Checks scheduled local notifications under Robolectric. Notification.schedule creates the
 * reminder channel and sets an exact alarm that is allowed while idle, with an immutable broadcast
 * to AlarmReceiver carrying the title, message, code and icon ids as extras. When that alarm
 * fires, the receiver posts the notification and holds a wake lock for two seconds. cancel removes
 * the alarm and the notification of one code only. Each test starts the game activity fresh and
 * reads alarms and notifications through their shadows. Icons are passed to schedule either by
 * drawable name or by resource id.
 */
package com.mivazo.screw.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.mivazo.screw.R_2;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Activity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startTheGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Asserts that exactly one alarm is scheduled and returns the extras of the intent saved in
     * its pending intent, which is what the receiver gets when the alarm fires.
     */
    private Bundle onlyAlarmExtras() {
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        return shadowOf(scheduled.get(0).operation).getSavedIntent().getExtras();
    }

    /** Fires every scheduled alarm and lets its broadcast reach the receiver. */
    private void fireAlarms() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduleByIconNameSetsAnExactAlarmOnTheReminderChannel() {
        long now = SystemClock.elapsedRealtime();
        // The delay is given in seconds: 3_000_000 seconds becomes 3_000_000_000 ms past now. That
        // number is beyond the int range, so the expected trigger time shows the product is
        // computed without int overflow.
        Notification.schedule(activity, 7, 3_000_000, "Title", "Message", "notification_small_icon", "noti_forklift_small");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Updates & Reminders", manager.getNotificationChannel("reminder").getName());
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // ELAPSED_REALTIME_WAKEUP counts from boot, including time asleep, and wakes the device
        // when the alarm fires.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(now + 3_000_000_000L, alarm.triggerAtTime);
        assertTrue(alarm.allowWhileIdle);
        // Both the alarm's pending intent and, further down, the notification's content intent are
        // expected to be immutable.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(Notification.INTENT_ACTION, intent.getAction());
        Bundle extras = onlyAlarmExtras();
        assertEquals("Title", extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", extras.getString(Notification.EXTRA_MESSAGE));
        assertEquals(7, extras.getInt(Notification.EXTRA_CODE));
        // The icon names passed to schedule come back in the extras as the matching drawable
        // resource ids.
        assertEquals(R_2.drawable.notification_small_icon, extras.getInt(Notification.EXTRA_ICON));
        assertEquals(R_2.drawable.noti_forklift_small, extras.getInt(Notification.EXTRA_LARGE_ICON));
    }

    @Test
    public void scheduleByIdLeavesOutAnEmptyTitleAndAMissingLargeIcon() {
        // An empty title is left out of the extras altogether. This form takes only a small icon
        // id, so the large icon key is absent too.
        Notification.schedule(activity, 8, 5, "", "Message", R_2.drawable.noti_forklift_small);
        Bundle extras = onlyAlarmExtras();
        assertFalse(extras.containsKey(Notification.EXTRA_TITLE));
        assertFalse(extras.containsKey(Notification.EXTRA_LARGE_ICON));
        assertEquals(R_2.drawable.noti_forklift_small, extras.getInt(Notification.EXTRA_ICON));
    }

    @Test
    public void anUnknownSmallIconNameSchedulesNothing() {
        // An icon name that does not resolve to a drawable stops scheduling before any alarm is
        // set.
        Notification.schedule(activity, 7, 60, "Title", "Message", "no_such_icon");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theAlarmPostsTheNotificationAndWakesTheScreenFor2Seconds() {
        Notification.schedule(activity, 7, 60, "Title", "Message", "notification_small_icon", "noti_forklift_small");
        fireAlarms();

        // The notification id is the code that was passed to schedule, which is 7 here.
        android.app.Notification posted = notifications.getNotification(7);
        assertNotNull(posted);
        assertEquals("Title", posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("Message", posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The message serves as both the text and the big-text body, and the title serves as the
        // ticker.
        assertEquals("Message", posted.extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Title", posted.tickerText.toString());
        assertEquals(R_2.drawable.notification_small_icon, posted.getSmallIcon().getResId());
        assertNotNull(posted.getLargeIcon());
        assertEquals("reminder", posted.getChannelId());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        // Tapping the notification opens the game activity.
        assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(shadowOf(posted.contentIntent).isImmutable());

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertEquals("abc123", shadowOf(wakeLock).getTag());
        // The lock is still held 1999 ms after the alarm fires and is released 2 ms later, so the
        // release comes at 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_999));
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void anAlarmWithIconZeroPostsNothing() {
        // Icon id 0 still schedules an alarm, but the receiver posts nothing when the alarm fires.
        Notification.schedule(activity, 7, 60, "Title", "Message", 0);
        assertEquals(1, alarms.getScheduledAlarms().size());
        fireAlarms();
        assertEquals(0, notifications.size());
    }

    @Test
    public void cancelRemovesTheAlarmAndTheNotificationOfThatCodeOnly() {
        // Code 7 is posted first, then code 8 and code 7 are scheduled again. So cancel(7) must
        // remove both a posted notification and a pending alarm, while leaving code 8's alarm in
        // place.
        Notification.schedule(activity, 7, 60, "Title", "Message", "notification_small_icon");
        fireAlarms();
        Notification.schedule(activity, 8, 60, "Other", "Message", "notification_small_icon");
        Notification.schedule(activity, 7, 60, "Title", "Message", "notification_small_icon");

        Notification.cancel(activity, 7);

        assertNull(notifications.getNotification(7));
        // Only code 8's alarm remains after the cancel.
        assertEquals(8, onlyAlarmExtras().getInt(Notification.EXTRA_CODE));
        // Android 12 refuses a pending intent that is not marked immutable or mutable: cancel made none.
        assertNull(PendingIntent.getBroadcast(activity, 7,
                Notification.getPersistentNotificationIntent(activity, 7), PendingIntent.FLAG_NO_CREATE));
    }
}
