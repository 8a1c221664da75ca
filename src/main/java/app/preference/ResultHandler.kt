package app.preference

import app.messenger.BoundServiceConnection
import com.example.tapestri.model.preference.PaymentPreference

/** Hands the preferences the payment service sends back to the main process's store. */
class ResultHandler(val sync: PreferenceSync) : (BoundServiceConnection, PaymentPreference) -> Unit {
    override fun invoke(connection: BoundServiceConnection, preference: PaymentPreference) {
        sync.onEventReceived(preference)
    }
}
