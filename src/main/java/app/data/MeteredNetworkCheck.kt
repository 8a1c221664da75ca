/*
 * Reports whether the active network is metered; the safe calls and cast yield null when the
 * application context or ConnectivityManager is unavailable.
 */
package app.data

import android.content.Context
import android.net.ConnectivityManager

internal class MeteredNetworkCheck(
    private val repository: ServerRepository
) : () -> Boolean? {

    override fun invoke(): Boolean? {
        val connManager = repository.context.applicationContext
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        return connManager?.isActiveNetworkMetered
    }
}
