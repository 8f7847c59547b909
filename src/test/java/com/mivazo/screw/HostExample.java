/*
 * Runs the whole plug-in as one test, so no device is needed. It works through three features in
 * order. First, memory signals: install, a delivered trim level, and a recorded previous exit.
 * Second, an age request whose replies are printed after five seconds of main-looper time. Third,
 * a notification whose alarm is scheduled, fired by advancing the clock, and then cancelled.
 * Results are printed rather than asserted, so the printed output is what shows whether each step
 * worked.
 */
package com.mivazo.screw;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.mivazo.screw.notification.Notification;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the Unity engine's part under Robolectric, which hosts Android here. It calls the
 * plug-in as the game's scripts do, lets Android deliver a trim callback and the alarm's broadcast,
 * and prints what came back. Inputs are -D properties; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Returns the property's value, or the fallback when the property is unset. An empty value is
     * returned as it is.
     */
    private static String input(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    /**
     * Parses the value as a decimal int. A non-numeric value such as -Dseconds=abc makes
     * Integer.parseInt throw NumberFormatException and ends the run.
     */
    private static int number(String name, String fallback) {
        return Integer.parseInt(input(name, fallback));
    }

    @Test
    public void run() {
        String gameObject = input("gameObject", "AgeGate");
        boolean fake = Boolean.parseBoolean(input("fake", "true"));
        int fakeCode = number("fakeCode", "2");
        int code = number("code", "7");
        int seconds = number("seconds", "60");
        String title = input("title", "Screws are waiting");
        String message = input("message", "Come back and finish the level!");
        String smallIcon = input("smallIcon", "notification_small_icon");
        String largeIcon = input("largeIcon", "noti_forklift_small");
        // The default of 15 is the value of ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL.
        int trimLevel = number("trimLevel", "15");

        // Alarms fire when the clock reaches them, as on a device.
        ShadowAlarmManager.setAutoSchedule(true);
        // setup drives the activity through create, start and resume, which yields a live activity
        // and the Application used for the system services below.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Application app = activity.getApplication();
        // Routes Robolectric's captured log output to standard output, so the plug-in's own log
        // lines appear next to the printed results.
        ShadowLog.stream = System.out;

        // Memory signals: the plug-in installs, Android reports a trim, the game polls.
        MemorySignals.install(activity);
        // The level reaches MemorySignals only because install registered its callback just
        // before. consumeTrimLevel then returns the level and clears it.
        app.onTrimMemory(trimLevel);
        System.out.println("trim level consumed: " + MemorySignals.consumeTrimLevel());
        // Android keeps the exit of the game's previous process.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Records one low-memory exit of a previous process, so lastExitInfo has an entry to
        // report instead of an empty string.
        shadowOf(am).addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_LOW_MEMORY).setDescription("previous run")
                .setImportance(100).setPss(1024).setRss(2048).setTimestamp(1_700_000_000_000L).build());
        System.out.println("last exit info: " + MemorySignals.lastExitInfo(activity));

        // Age verification: the answer comes back through UnitySendMessage.
        AgeVerification.setFake(fake, fakeCode);
        AgeVerification.request(gameObject);
        // Real mode asks at 0, 2000 and 4000 ms, so five seconds is enough for its final reply to
        // be sent before printing. In fake mode the reply is already present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each message is a three-entry array of target, method and argument, printed with the
        // argument quoted.
        for (String[] sent : UnityPlayer.sentMessages) {
            System.out.println("UnitySendMessage: " + sent[0] + " " + sent[1] + " \"" + sent[2] + "\"");
        }

        // Notification: schedule, let the alarm fire, then cancel.
        Notification.schedule(activity, code, seconds, title, message, smallIcon, largeIcon);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An unknown small icon name schedules nothing, as NotificationTest shows, and this count
        // would then be 0.
        System.out.println("alarms scheduled: " + alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // triggerAtTime is on the elapsed-realtime clock: the time of scheduling plus seconds
            // times 1000. For example, 60 seconds gives now + 60000.
            System.out.println("alarm scheduled at elapsed " + alarm.triggerAtTime + " ms: " + describe(intent.getExtras()));
        }
        // Advancing the looper by the same number of seconds reaches the alarm's time.
        // Auto-scheduling then fires it, and the receiver posts the notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        for (StatusBarNotification active : notifications.getActiveNotifications()) {
            android.app.Notification posted = active.getNotification();
            Bundle extras = posted.extras;
            System.out.println("notification posted: id " + active.getId()
                    + ", title \"" + extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + "\", text \"" + extras.getCharSequence(android.app.Notification.EXTRA_TEXT)
                    + "\", channel " + posted.getChannelId());
        }
        // Cancelling by the same code removes that code's alarm and posted notification, so the
        // counts printed next show what remains afterwards.
        Notification.cancel(activity, code);
        System.out.println("after cancel: " + alarms.getScheduledAlarms().size() + " alarm(s), "
                + shadowOf(notifications).size() + " notification(s)");
    }

    /**
     * Builds key=value pairs from the alarm extras, keeping only the part of each key after its
     * last dot. A key with no dot is kept whole, because lastIndexOf returns -1 and the substring
     * then starts at 0.
     */
    private static String describe(Bundle extras) {
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            text.append(key.substring(key.lastIndexOf('.') + 1)).append('=').append(extras.get(key)).append(' ');
        }
        // trim drops the space after the last pair, and an empty bundle gives an empty string.
        return text.toString().trim();
    }
}
