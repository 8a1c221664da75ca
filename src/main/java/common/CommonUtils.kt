package common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object CommonUtils {
    fun isEmpty(value: String?) = value.isNullOrEmpty()

    /** Opens the URL in a browser; nothing happens for an empty URL or without one. */
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            android.util.Log.w("CommonUtils", "no browser for $url")
        }
    }
}
