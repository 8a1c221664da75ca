package triggers

/** Passes the SDK's events on to the app. */
interface NotificationHandler
