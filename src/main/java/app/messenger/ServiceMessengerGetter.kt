/*
 * Returns the service's messenger only if MessengerBinderCheck finds its binder alive; otherwise
 * it returns null.
 */
package app.messenger

import android.os.Messenger

import app.store.MessengerBinderCheck

import com.example.tapestri.service.PaymentService

internal class ServiceMessengerGetter(val service: PaymentService) : Function0<Messenger?> {
    override fun invoke(): Messenger? = service.messenger?.takeIf { MessengerBinderCheck.isBinderAlive2(it) }
}
