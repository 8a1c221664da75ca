package app.preference

import android.content.Context
import app.messenger.BoundServiceConnection
import app.messenger.ContextProvider
import app.messenger.ServiceHolder
import app.sync2.Module
import com.example.tapestri.model.NoneOption
import com.example.tapestri.model.SessionParcel
import com.example.tapestri.model.preference.message.option.LocalOption
import com.example.tapestri.model.preference.message.option.builtin.ServiceOption
import com.example.tapestri.model2.payload.entity.PayloadModel
import connection.NoOpClient
import scheduler.SchedulerClient

/**
 * In the main process: the client goes to the payment service as the option that handleMessage turns
 * back into it.
 */
class LocationFallback(val sync: PreferenceSync, val context: Context, val client: Module) : suspend (BoundServiceConnection) -> Unit {
    override suspend fun invoke(connection: BoundServiceConnection) {
        val option = when (client) {
            is ContextProvider -> LocalOption
            is SchedulerClient -> ServiceOption
            is NoOpClient -> NoneOption
            is ServiceHolder -> SessionParcel(PayloadModel(client.service))
            else -> return
        }
        sync.dispatchResult(connection, context, option)
    }
}
