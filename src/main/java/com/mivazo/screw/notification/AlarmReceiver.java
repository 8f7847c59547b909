/*
 * Receives the alarm broadcast set by Notification.schedule and passes its intent to
 * Notification.DoNotify; if the launch class cannot be loaded, the error is only printed and no
 * notification appears.
 */
package com.mivazo.screw.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Notification.DoNotify(context, intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
