package pilgrim.data

import android.app.PendingIntent
import android.content.Context
import android.content.pm.ApplicationInfo
import app.location3.DeviceInfoSource
import com.ixtaren.internal.api.Fson
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimExceptionHandler
import com.ixtaren.pilgrim.PilgrimNotificationHandler
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.pilgrim.PilgrimUserInfo
import com.google.gson.reflect.TypeToken

/**
 * Options used to configure the Pilgrim SDK at run-time.
 *
 * Use this object to specify optional runtime configurations such as log level, exception handling etc.
 */
class PilgrimSdkOptions(
    val logLevel: LogLevel,
    val isDebugLoggingEnabled: Boolean,
    val exceptionHandler: PilgrimExceptionHandler,
    val notificationHandler: PilgrimNotificationHandler,
    private val userInfo: PilgrimUserInfo?,
    val foregroundNotificationText: Int,
    val foregroundNotificationIcon: Int,
    val isForegroundServiceEnabled: Boolean,
    val foregroundNotificationTarget: PendingIntent?,
    val foregroundNotificationChannelId: String,
    val foregroundNotificationTitle: Int,
    val liveConsoleEventsEnabled: Boolean,
    val allowAdIdTracking: Boolean
) {

    /**
     * A userInfo passed to the builder always wins. Otherwise the JSON stored under
     * "pilgrimsdk_user_info" is parsed, and a missing or empty entry yields null.
     */
    internal fun resolveUserInfo(deviceInfoSource: DeviceInfoSource): PilgrimUserInfo? {
        return userInfo ?: deviceInfoSource.sharedPreferences
            .getString("pilgrimsdk_user_info", "").let {
                if (it.isNullOrEmpty()) null else Fson.fromJson(it, TypeToken.get(PilgrimUserInfo::class.java))
            }
    }

    /**
     * The field initialisers below are overridden by the init block, so a fresh builder starts at
     * LogLevel.DEBUG with debug logging on, as the setter docs state.
     */
    class Builder() {

        private var allowAdIdTracking: Boolean = true
        private var logLevel: LogLevel = LogLevel.INFO
        private var isDebugLoggingEnabled = false
        private var exceptionHandler: PilgrimExceptionHandler = NoOpExceptionHandler()
        private var notificationHandler: PilgrimNotificationHandler = NoOpNotificationHandler()

        private var foregroundNotificationText: Int = 0
        private var foregroundNotificationIcon: Int = 0
        private var isForegroundServiceEnabled: Boolean = false
        private var foregroundNotificationTarget: PendingIntent? = null
        private var foregroundNotificationChannelId: String = ""
        private var foregroundNotificationTitle: Int = 0

        private var userInfo: PilgrimUserInfo? = null
        private var liveConsoleEventsEnabled: Boolean = false

        /**
         * Runs after the field initialisers and before either constructor body, so these two
         * values replace INFO and false.
         */
        init {
            isDebugLoggingEnabled = true
            logLevel = LogLevel.DEBUG
        }

        /**
         * Constructs a [Builder], seeded with the values from a previous [PilgrimSdkOptions] object
         *
         * @param existingOptions The previously instantiated [PilgrimSdkOptions] object
         */
        constructor(existingOptions: PilgrimSdkOptions) : this() {
            // this() has already run init, so every value copied here overwrites the debug
            // defaults. A field added to the options must also be copied here, or a rebuilt copy
            // silently drops it.
            logLevel = existingOptions.logLevel
            isDebugLoggingEnabled = existingOptions.isDebugLoggingEnabled
            exceptionHandler = existingOptions.exceptionHandler
            notificationHandler = existingOptions.notificationHandler
            // Copies only the explicitly set userInfo, never the stored one that resolveUserInfo
            // falls back to.
            userInfo = existingOptions.userInfo
            foregroundNotificationIcon = existingOptions.foregroundNotificationIcon
            foregroundNotificationText = existingOptions.foregroundNotificationText
            isForegroundServiceEnabled = existingOptions.isForegroundServiceEnabled
            foregroundNotificationTarget = existingOptions.foregroundNotificationTarget
            foregroundNotificationChannelId = existingOptions.foregroundNotificationChannelId
            foregroundNotificationTitle = existingOptions.foregroundNotificationTitle
            liveConsoleEventsEnabled = existingOptions.liveConsoleEventsEnabled
            allowAdIdTracking = existingOptions.allowAdIdTracking
        }

        /**
         * Default: [LogLevel.DEBUG]
         *
         * Set the preferred [LogLevel] to use when logging information using the Pilgrim SDK
         */
        fun setLogLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }

        /**
         * Default: Debug logging is enabled.
         *
         * Specify if debug logging is enabled
         */
        fun setDebugLoggingEnabled(isDebugLoggingEnabled: Boolean) =
            apply { this.isDebugLoggingEnabled = isDebugLoggingEnabled }

        /**
         * Default: no-op
         *
         * Set a preferred [PilgrimExceptionHandler] to use when exceptions are encountered during SDK usage.
         */
        fun setExceptionHandler(exceptionHandler: PilgrimExceptionHandler) =
            apply { this.exceptionHandler = exceptionHandler }

        /**
         * Default: no-op
         *
         * Set a [PilgrimNotificationHandler] to use when visits are detected.
         */
        fun setNotificationHandler(notificationHandler: PilgrimNotificationHandler) =
            apply { this.notificationHandler = notificationHandler }

        /**
         * Default: none
         *
         * Set user info to the SDK.
         */
        fun setUserInfo(userInfo: PilgrimUserInfo?) = apply { this.userInfo = userInfo }

        /**
         * Enables Pilgrim's foreground service and sets the notification it shows.
         *
         * @param channelId Channel id to associate with Pilgrim's foreground notification.
         * @param text Text to display within a user's notification tray while the foreground service runs.
         * @param title Title to display within a user's notification tray while the foreground service runs.
         * @param icon Icon to display within a user's notification tray while the foreground service runs.
         * @param target PendingIntent that will be launched when a user opens the notification.
         */
        fun setForegroundNotification(
            channelId: String,
            /* String */ text: Int,
            /* String */ title: Int,
            /* Drawable */ icon: Int,
            target: PendingIntent
        ): Builder {
            // Setting a notification always turns the service on. Text, title and icon are
            // resource ids, and 0 is the builder's unset value.
            foregroundNotificationChannelId = channelId
            isForegroundServiceEnabled = true

            foregroundNotificationText = text
            foregroundNotificationIcon = icon
            foregroundNotificationTarget = target
            foregroundNotificationTitle = title

            return this
        }

        /**
         * Disable the foreground service.
         *
         * Turns off the foreground service enabled by [setForegroundNotification].
         */
        fun disableForegroundService(): Builder {
            // Only the flag is cleared. The channel, text, title, icon and target stay set, so
            // they still reach build(), equals and hashCode.
            isForegroundServiceEnabled = false
            return this
        }

        /**
         * Default: Live console events are disabled.
         *
         * Enable visibility for live console events from Pilgrim; only takes effect in debuggable builds of an application
         */
        fun setLiveConsoleEventsEnabled(context: Context, liveConsoleEventsEnabled: Boolean) = apply {
            // Live console events stay off unless the application is debuggable
            this.liveConsoleEventsEnabled =
                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 && liveConsoleEventsEnabled
        }

        /**
         * Default: Ad ID tracking is enabled.
         *
         * Disable ad ID tracking.
         */
        fun disableAdIdTracking() = apply {
            // The builder has no setter that turns this back on. A builder seeded from options
            // with tracking off keeps it off.
            this.allowAdIdTracking = false
        }

        /**
         * Create the [PilgrimSdkOptions] instance with all of the provided parameters
         *
         * @return the [PilgrimSdkOptions] instance
         */
        fun build(): PilgrimSdkOptions = PilgrimSdkOptions(
            logLevel,
            isDebugLoggingEnabled,
            exceptionHandler,
            notificationHandler,
            userInfo,
            foregroundNotificationText, foregroundNotificationIcon, isForegroundServiceEnabled,
            foregroundNotificationTarget, foregroundNotificationChannelId, foregroundNotificationTitle,
            liveConsoleEventsEnabled, allowAdIdTracking
        )
    }

    /**
     * No-Op implementation of [PilgrimExceptionHandler] .
     */
    class NoOpExceptionHandler : PilgrimExceptionHandler {
        /**
         * Exceptions passed here are dropped without logging.
         */
        override fun logException(e: Throwable) {}
    }

    /**
     * No-op implementation of [PilgrimNotificationHandler]
     */
    class NoOpNotificationHandler() : PilgrimNotificationHandler() {
        override fun handleVisit(
            context: Context,
            visitNotification: PilgrimSdkVisitNotification
        ) {}
    }

    /**
     * Equals for [PilgrimSdkOptions]
     */
    override fun equals(other: Any?): Boolean {
        // Compares every constructor field, including the private userInfo, and must list the same
        // fields as hashCode. Handlers and the PendingIntent are compared with their own equals.
        if (this === other) return true
        if (other !is PilgrimSdkOptions) return false
        if (logLevel != other.logLevel) return false
        if (isDebugLoggingEnabled != other.isDebugLoggingEnabled) return false
        if (exceptionHandler != other.exceptionHandler) return false
        if (notificationHandler != other.notificationHandler) return false
        if (userInfo != other.userInfo) return false
        if (foregroundNotificationText != other.foregroundNotificationText) return false
        if (foregroundNotificationIcon != other.foregroundNotificationIcon) return false
        if (isForegroundServiceEnabled != other.isForegroundServiceEnabled) return false
        if (foregroundNotificationTarget != other.foregroundNotificationTarget) return false
        if (foregroundNotificationChannelId != other.foregroundNotificationChannelId) return false
        if (foregroundNotificationTitle != other.foregroundNotificationTitle) return false
        if (liveConsoleEventsEnabled != other.liveConsoleEventsEnabled) return false
        if (allowAdIdTracking != other.allowAdIdTracking) return false
        return true
    }

    /**
     * Hashcode for [PilgrimSdkOptions]
     */
    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal options hash alike. Each step multiplies by 31
        // and adds the next field, with Int overflow wrapping. Booleans add 1 or 0, and null
        // fields add 0.
        var result = logLevel.hashCode()
        result = 31 * result + (if (isDebugLoggingEnabled) 1 else 0)
        result = 31 * result + exceptionHandler.hashCode()
        result = 31 * result + notificationHandler.hashCode()
        result = 31 * result + (userInfo?.hashCode() ?: 0)
        result = 31 * result + foregroundNotificationText.hashCode()
        result = 31 * result + foregroundNotificationIcon.hashCode()
        result = 31 * result + (if (isForegroundServiceEnabled) 1 else 0)
        result = 31 * result + (foregroundNotificationTarget?.hashCode() ?: 0)
        result = 31 * result + foregroundNotificationChannelId.hashCode()
        result = 31 * result + foregroundNotificationTitle.hashCode()
        result = 31 * result + (if (liveConsoleEventsEnabled) 1 else 0)
        result = 31 * result + (if (allowAdIdTracking) 1 else 0)
        return result
    }

    /**
     * To String for the [PilgrimSdkOptions] object
     */
    override fun toString(): String {
        // The output includes userInfo and every handler's own toString.
        return "PilgrimSdkOptions(logLevel=$logLevel, isDebugLoggingEnabled=$isDebugLoggingEnabled, exceptionHandler=$exceptionHandler, notificationHandler=$notificationHandler, userInfo=$userInfo, foregroundNotificationText=$foregroundNotificationText, foregroundNotificationIcon=$foregroundNotificationIcon, isForegroundServiceEnabled=$isForegroundServiceEnabled, foregroundNotificationTarget=$foregroundNotificationTarget, foregroundNotificationChannelId=$foregroundNotificationChannelId, foregroundNotificationTitle=$foregroundNotificationTitle, liveConsoleEventsEnabled=$liveConsoleEventsEnabled, allowAdIdTracking=$allowAdIdTracking)"
    }

    /**
     * Built once with the builder defaults, which means DEBUG level and debug logging on. It is a
     * var, so callers can replace it.
     */
    companion object {
        var defaultOptions = Builder().build()
    }
}
