/*
 * Schedules and posts local reminder notifications through AlarmManager. The schedule overloads
 * resolve drawable names to IDs, create the reminder channel, pack title, message, code and icons
 * into a broadcast intent for AlarmReceiver, and set an exact alarm. When the alarm fires,
 * DoNotify rebuilds the notification from those extras, posts it and briefly turns the screen on.
 * cancel rebuilds the same PendingIntent to drop the alarm and also dismisses a posted
 * notification. The integer code ties these steps together as request code, data URI query and
 * notification ID.
 */
package com.mivazo.screw.notification;

import H0.B_2;
import H0.G_2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

public class Notification {
    static final String CHANNEL_ID = "reminder";
    static final String CHANNEL_NAME = "Updates & Reminders";
    static final String CHANNEL_DESCRIPTION = "Update & Reminder";
    public static final String INTENT_ACTION = "com.mivazo.screw.notification.SHOW_NOTIFICATION";
    public static final String INTENT_CATEGORY = "com.mivazo.screw.notification.DEFAULT";
    public static final String EXTRA_TITLE = "com.mivazo.screw.notification.EXTRA_TITLE";
    public static final String EXTRA_MESSAGE = "com.mivazo.screw.notification.EXTRA_MESSAGE";
    public static final String EXTRA_ICON = "com.mivazo.screw.notification.EXTRA_ICON";
    public static final String EXTRA_CODE = "com.mivazo.screw.notification.EXTRA_CODE";
    public static final String EXTRA_LARGE_ICON = "com.mivazo.screw.notification.EXTRA_LARGE_ICON";

    public Notification() {
    }

    /**
     * Rebuilds the notification entirely from the extras written by schedule; loading the launch
     * activity class can throw ClassNotFoundException.
     */
    public static void DoNotify(Context context, Intent intent) throws ClassNotFoundException {
        BaseBundle extras = intent.getExtras();
        PendingIntent contentIntent;
        G_2 builder;
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String className = appIntent.getComponent().getClassName();
        Class launchClass = Class.forName(className);

        Intent popup = new Intent(context, launchClass); // 弹出，点击通知后看到的样式
        // Request code 0 is used for every notification, so all of them share one tap
        // PendingIntent that opens the launch activity.
        contentIntent = PendingIntent.getActivity(context, 0, popup, PendingIntent.FLAG_IMMUTABLE);

        // A missing EXTRA_ICON reads as 0, so an intent without a small icon returns here before
        // anything is built or posted.
        if(extras.getInt(EXTRA_ICON) == 0) {
            Log.e("Notification", "DoNotify: Invalid small icon");
            return;
        }

        // 创建 构建器
        builder = new G_2(context, null);
        builder.e = G_2.b(extras.getString(EXTRA_TITLE)); // 标题
        builder.f = G_2.b(extras.getString(EXTRA_MESSAGE)); // 描述

        // Ticker
        builder.B.tickerText = G_2.b(extras.getString(EXTRA_TITLE));

        // Notification icon
        builder.B.icon = extras.getInt(EXTRA_ICON);

        // BigTextStyle
        B_2 textStyleEx = new B_2();
        textStyleEx.b = G_2.b(extras.getString(EXTRA_MESSAGE));
        builder.e(textStyleEx);

        builder.g = contentIntent; // 点击后弹出的 Intent
        builder.i = 0; // priority

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later a notification whose channel does not exist is not shown,
            // which is why schedule creates CHANNEL_ID before setting the alarm.
            builder.x = CHANNEL_ID; // 必须设置channel
        }

        // Large icon
        if(extras.containsKey(EXTRA_LARGE_ICON)) {
            builder.d(BitmapFactory.decodeResource(context.getResources(), extras.getInt(EXTRA_LARGE_ICON)));
        }

        // 创建通知
        android.app.Notification notify = builder.a();

        // 发送通知
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the code as notification ID means a later notification with the same code replaces
        // this one, and cancel(code) can dismiss it.
        manager.notify(extras.getInt(EXTRA_CODE), notify);

        // 点亮屏幕
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "abc123");
        // The timed acquire releases the wake lock after 2000 ms, so no release call is needed;
        // the flags turn the screen on if it is off.
        wl.acquire(2000);
    }

    /**
     * Puts the code in the data URI, e.g. code 7 gives screw:notification?code=7. Intent equality
     * compares data, so intents for different codes stay distinct.
     */
    public static Uri getNotificationUri(int code)
    {
        return new Uri.Builder()
                .scheme("screw").path("notification").query("code=" + code)
                .build();
    }

    public static Intent getPersistentNotificationIntent(Context context, int code) {
        // schedule and cancel both build their intent here, so action, data, component and
        // category match and cancel finds the alarm's PendingIntent.
        Intent intent = new Intent(INTENT_ACTION, getNotificationUri(code), context, AlarmReceiver.class);
        intent.addCategory(INTENT_CATEGORY);
        return intent;
    }

    public static void cancel(Activity context, int code)
    {
        // Unregister Alarm
        PendingIntent notificationIntent = PendingIntent.getBroadcast(context, code
                , getPersistentNotificationIntent(context, code), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Matches the alarm by request code and an equal intent; if no alarm was set for this
        // code, nothing is cancelled.
        am.cancel(notificationIntent);

        // Dismiss pop-up notification
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also dismisses a notification already posted under this code, since DoNotify uses the
        // code as its ID.
        notificationManager.cancel(code);
    }

    public static void createNotificationChannel(Context context, String id, String name, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not fail, so schedule can call this
            // before every alarm.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            if (description != null && description.length() > 0) {
                channel.setDescription(description);
            }
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void schedule(Context context, int code, int timeSeconds, String title, String message, String smallIcon) {
        schedule(context, code, timeSeconds, title, message, smallIcon, null);
    }

    public static void schedule(Context context, int code, int timeSeconds, String title, String message, String smallIcon, String largeIcon) {
        Resources res = context.getResources();
        // getIdentifier returns 0 for an unknown name, and then no alarm is set.
        int icon = res.getIdentifier(smallIcon, "drawable", context.getPackageName());
        if(icon == 0) {
            Log.e("Notification", "schedule: Invalid small icon");
            return;
        }

        // A null or unknown large icon name gives 0, which the int overload treats as no large
        // icon.
        int largeIconId = largeIcon == null ? 0 : res.getIdentifier(largeIcon, "drawable", context.getPackageName());

        schedule(context, code, timeSeconds, title, message, icon, largeIconId);
    }

    public static void schedule(Context context, int code, int timeSeconds, String title, String message, int smallIcon) {
        schedule(context, code, timeSeconds, title, message, smallIcon, 0);
    }

    public static void schedule(Context context, int code, int timeSeconds, String title, String message, int smallIcon, int largeIcon) {
        createNotificationChannel(context, CHANNEL_ID, CHANNEL_NAME, null);

        Intent notificationIntent = getPersistentNotificationIntent(context, code);
        // A null or empty title leaves EXTRA_TITLE out, so DoNotify reads a null title.
        if(title != null && title.length() > 0) {
            notificationIntent.putExtra(EXTRA_TITLE, title);
        }
        // The message is stored even when null; EXTRA_CODE lets DoNotify post under the same ID as
        // the request code.
        notificationIntent.putExtra(EXTRA_MESSAGE, message);
        notificationIntent.putExtra(EXTRA_CODE, code);
        notificationIntent.putExtra(EXTRA_ICON, smallIcon);

        if(largeIcon != 0) {
            notificationIntent.putExtra(EXTRA_LARGE_ICON, largeIcon);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The request code is the notification code. FLAG_UPDATE_CURRENT replaces the extras, so
        // scheduling the same code again overrides the earlier alarm. Android 12 requires a
        // mutability flag, and cancel must pass the same one to find this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, code, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not shift it, and it
        // wakes the device. 1000L keeps the product in long: 90 seconds gives elapsedRealtime() +
        // 90000 ms, and large values do not overflow int.
        am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeSeconds * 1000L, pendingIntent);
    }
}
