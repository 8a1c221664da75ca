package app.intent

import android.content.Context
import android.content.Intent

/** An intent with [action] for the app's own [receiver]. */
fun createBroadcastIntent(context: Context, action: String, receiver: Class<*>): Intent =
    Intent(context, receiver).setAction(action)
