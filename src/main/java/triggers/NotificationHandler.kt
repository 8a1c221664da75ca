package triggers

import android.content.Context
import com.google.gson.JsonObject

/** Passes the SDK's events on to the app, as the server's notification config says. */
interface NotificationHandler {
    fun updateNotificationConfig(context: Context, config: JsonObject)
}
