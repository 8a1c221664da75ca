/*
 * Wraps a Context to register a notification channel and to build ongoing notifications for that
 * channel id. The four-argument constructor creates the channel at once, while the two-argument
 * one only records the id. Both builders return builders that the caller still has to build and
 * post.
 */
package com.selrator.coreengine.obfuscated;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {
    private String channelId;
    private Context context;
    /**
     * Stays null until getNotificationManager first fetches it.
     */
    private NotificationManager notificationManager;

    public NotificationHelper(Context base, String channelId) {
        super(base);
        context = base;
        this.channelId = channelId;
    }

    public NotificationHelper(Context base, String id, String name, int importance) {
        super(base);
        context = base;
        channelId = id;
        // Register the channel
        createChannel(name, importance);
    }

    /**
     * Fetches the system service on first use and caches it for later calls.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Uses the channel id fixed at construction, with the name and importance supplied by the
     * caller.
     */
    public void createChannel(String name, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Uses the platform builder bound to the channel id; setOngoing(true) marks the notification
     * as ongoing.
     */
    public Notification.Builder buildNotification(String contentTitle, String contentText, PendingIntent intent, int drawable) {
        return new Notification.Builder(this, channelId)
                .setSmallIcon(drawable)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setOngoing(true)
                .setContentIntent(intent);
    }

    public NotificationCompat.Builder buildCompatNotification(String contentTitle, String contentText, PendingIntent intent, int drawable) {
        NotificationCompat.Builder mBuilder;
        // Falls back to this wrapper when no base context was stored.
        if (context == null) {
            context = this;
        }
        // Has the same content as buildNotification, plus default priority and an explicitly
        // cleared sound.
        mBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(drawable)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSound(null)
                .setContentIntent(intent);

        return mBuilder;
    }
}
