package app.flow

import android.content.Context
import android.net.ConnectivityManager

/**
 * The system's ConnectivityManager, or null where the context has none.
 */
class ConnectivityHelper(context: Context) {
    @JvmField
    val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}
