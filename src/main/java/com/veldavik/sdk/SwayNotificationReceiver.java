/*
 * Posts a prebuilt notification carried inside a broadcast intent, using the intent's push
 * category extra as the notification id.
 */
package com.veldavik.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 푸시 알림을 위한 메시지 수신 리시버
 */
public class SwayNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Util.LogD("The Alarm Push was received.");

        // A missing category falls back to PUSH_DEFAULT_ID, and reusing an id replaces any earlier
        // notification posted with that id.
        int id = intent.getIntExtra(Constants.INTENT_PUSH_CATEGORY, Constants.PUSH_DEFAULT_ID);

        Notification noti_obj = intent.getParcelableExtra(Constants.INTENT_PUSH_NOTIFICATION_OBJ);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, noti_obj);
    }
}
