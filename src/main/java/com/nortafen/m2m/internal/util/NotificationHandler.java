package com.nortafen.m2m.internal.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.services.NotificationActionService;

/**
 * Builds what a tap on one of the SDK's notifications does: a signed intent to
 * NotificationActionService, which runs the notification's "tapped" actions.
 */
public class NotificationHandler {
    public static final String EXTRA_NOTIFICATION_ID = "m2m.notification.id";
    public static final String EXTRA_TYPE = "m2m.notification.type";
    public static final String EXTRA_TITLE = "m2m.notification.title";
    public static final String EXTRA_BODY = "m2m.notification.body";

    public PendingIntent showNotification(Context context, int notificationId, boolean signed, String body,
                                          String title, String type) {
        Intent intent = new Intent(context, NotificationActionService.class)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_BODY, body);
        if (signed) {
            M2MServiceUtil.signIntent(context, intent);
        }
        return PendingIntent.getService(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
