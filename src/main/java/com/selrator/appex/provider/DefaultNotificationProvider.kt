/*
 * Builds ongoing notification builders that alert only once, for three foreground-service cases:
 * current location, trip detection and trip recording. Each public method passes fixed icons, a
 * title, a text suffix and a channel id and name to createNotificationBuilder. That method adds a
 * tap action when the app has a launch activity and puts the app's label in front of the text. It
 * then registers the channel under the shared "trip_services" group before returning the builder,
 * so the channel id the builder uses always exists once the call returns.
 */
package com.selrator.appex.provider

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.selrator.appex.R

/**
 * Provides notification builders for the SDK's foreground services
 */
internal class DefaultNotificationProvider(private val applicationContext: Context) {

    fun createCurrentLocationNotificationBuilder(): NotificationCompat.Builder {
        // The same drawable serves as both the status-bar icon and the decoded large icon.
        val res = R.drawable.ic_location
        return createNotificationBuilder(
            res,
            res,
            "Location",
            "Fetching current location",
            "current_location",
            "Fetch current location foreground service"
        )
    }

    fun createTripDetectedNotificationBuilder(): NotificationCompat.Builder {
        val res = R.drawable.ic_trip_detect
        return createNotificationBuilder(
            res,
            R.drawable.ic_trip_detect_large,
            "Detecting a trip",
            "is detecting a trip",
            "trip_detection",
            "Trip Detection Foreground Service"
        )
    }

    fun createTripRecordingNotificationBuilder(): NotificationCompat.Builder {
        return createNotificationBuilder(
            R.drawable.ic_driving_ongoing,
            R.drawable.ic_driving_ongoing_large,
            "Trip in progress",
            "is recording your trip",
            "trip_recording",
            "Trip Recording Foreground Service"
        )
    }

    /**
     * Content text is the app label, a space, then contentText, so a label "MyApp" gives "MyApp is
     * recording your trip". The group and channel are created again on every call, and re-creating
     * an existing channel id does not reset its importance or sound.
     */
    internal fun createNotificationBuilder(
        iconRes: Int,
        largeIconRes: Int,
        title: String,
        contentText: String,
        channelId: String,
        channelName: String
    ): NotificationCompat.Builder {
        // This is null when the package has no launch activity. Request code 0 with
        // FLAG_UPDATE_CURRENT means every builder shares one PendingIntent, which is updated in
        // place.
        val openAppPendingIntent =
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.applicationInfo.packageName)
                ?.let {
                    PendingIntent.getActivity(
                        applicationContext,
                        0,
                        it,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
        // Create Notification Builder
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            // Small icon appears in status bar and lets the user know that
            // your app is running in the background
            .setSmallIcon(iconRes)
            // Large icon appears in the top right of the notification
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    largeIconRes
                )
            )
            .setContentTitle(title)
            .setContentText(
                applicationContext.getString(applicationContext.applicationInfo.labelRes) +
                        " $contentText"
            )
            .setOnlyAlertOnce(true).setOngoing(true)
        // Without a launch intent, tapping the notification does nothing.
        openAppPendingIntent?.let {
            notificationBuilder.setContentIntent(it)
        }

        // Create notification channel
        val channelGroupId = "trip_services"
        val channelGroupName = "Trip Detection & Recording Services"
        // All three channels fall under this one group, so system settings list them together.
        val group = NotificationChannelGroup(channelGroupId, channelGroupName)
        NotificationManagerCompat.from(applicationContext).createNotificationChannelGroup(group)
        val serviceChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        ).also {
            it.group = group.id
        }
        // A null sound keeps the channel silent, and setOnlyAlertOnce stops repeat alerts when a
        // notification is updated.
        serviceChannel.setSound(null, null)

        NotificationManagerCompat.from(applicationContext).createNotificationChannel(serviceChannel)
        return notificationBuilder
    }
}
