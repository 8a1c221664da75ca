/*
 * Passes the preference, together with this service and its application context, to handleMessage
 * on the global SyncManager store. It casts the store to PreferenceSync and the preference to
 * ParcelableOption, so other types throw ClassCastException.
 */
package app.messenger

import com.example.tapestri.model.preference.ParcelableOption
import com.example.tapestri.model.preference.BaseParcelable
import com.example.tapestri.service.PaymentService

import app.preference.PreferenceSync
import app.sync3.SyncManager

suspend fun PaymentService.startPaymentService(paymentPreference: BaseParcelable) {
    (SyncManager.store as PreferenceSync).handleMessage(
        this@startPaymentService,
        applicationContext,
        paymentPreference as ParcelableOption
    )
}
