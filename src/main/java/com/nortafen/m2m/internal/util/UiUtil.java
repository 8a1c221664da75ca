package com.nortafen.m2m.internal.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

public class UiUtil {

    /**
     * Raw resource id placed in the sound URI; stays 0 until set.
     */
    public static int notificationSoundRes=0;

    private UiUtil() {

    }

    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notifyId);
    }

    public static void placeholder(Context context, String s) {
    }

    /**
     * Drops the first prefixText.length() characters without checking they match, e.g. ("abcdef",
     * "xy") gives "cdef". Null text or a longer prefix gives "". prefixText must not be null.
     */
    public static String removePrefix(String text, String prefixText) {
        if(text != null && prefixText.length() <= text.length()) {
            return text.substring(prefixText.length(), text.length());
        }
        return "";
    }

    /**
     * Text of 30 characters or fewer is returned as is. Otherwise the first clause is kept with
     * its delimiter, e.g. "Great deal today, buy two get one free now" gives "Great deal today,".
     */
    public static String shortenText(String text) {
        if(text == null){
            return "";
        } else {
            if(text.length() <= 30) {
                return text;
            }
            // split the text at ',', '!' or '.'
            String[] shortText = text.split("[,!.]");
            // The first clause is itself too long, so the text is cut to 30 characters and then
            // back to the last space.
            if(shortText[0].length() > 30) {
                // restrict to max of 30 characters
                text = text.substring(0,30);
                // cut at the last space so no word is split
                int index = text.lastIndexOf(" ");
                if(index == -1)
                    return text;
                else
                    return text = text.substring(0,index);
            }
            else if(text.length() > shortText[0].length())
                return text = text.substring(0,shortText[0].length() + 1);
        }
        return "";
    }

    public static void showNotification(Context context, int geofiresPushNotificationId, String storeName, String body, boolean silent, String extra)
            throws ClassNotFoundException {
        Context appContext = context.getApplicationContext();
        int notificationDrawableId = M2MSvcConfig.loadInstance(appContext)
                .getNotificationDrawableId();


        NotificationCompat.Builder notificationBuilder = null;
        String channelId = M2MSvcConfig.loadInstance(context).getNotificationChannelId();
        // The warning only applies when targeting API 26 or higher, where channel-less
        // notifications are not shown.
        if (channelId == null && context.getApplicationInfo().targetSdkVersion >= 26) {
            Log.publicLog.log("WARN", "M2MBeaconMonitor.setNotificationChannelId() must be called when targeting Android O and greater, in order to receive notifications on Android O devices");
        }
        if (context.getApplicationInfo().targetSdkVersion >= 26) {
            // A placeholder channel id is used when none is configured, because the builder needs
            // one on API 26 and higher.
            notificationBuilder = new NotificationCompat.Builder(appContext, channelId == null ? "m2m_channel_id_notset" : channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(appContext);
        }
        NotificationHandler notificationHandler = new NotificationHandler();
        PendingIntent resultPendingIntent = notificationHandler.showNotification(context, geofiresPushNotificationId, true, body, storeName, extra);

        notificationBuilder.setContentTitle(storeName).setContentIntent(resultPendingIntent).setSmallIcon(notificationDrawableId).setContentText(body);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);

        notificationBuilder.setStyle(bigTextStyle);

        if (silent) {
            notificationBuilder.setDefaults(4);
        }
        else {
            Uri notificationSound = Uri.parse("android.resource://" + appContext.getPackageName() + "/" +  +notificationSoundRes);
            notificationBuilder.setSound(notificationSound).setDefaults(6);
        }

        notificationBuilder.setAutoCancel(true);

        M2MServiceUtil.sendSimpleDeviceLogEntry(context, "log", "Notification Attempt:" + storeName);
        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The same id is used for the pending intent and for notify, so a later call with that id
        // replaces this notification; cancelNotification takes this id.
        notificationManager.notify(geofiresPushNotificationId, notification);
    }
}
