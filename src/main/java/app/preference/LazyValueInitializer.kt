package app.preference

import com.example.tapestri.model.preference.PaymentPreference
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/** Makes PreferenceSync's queue of preferences for the main process, on first use. */
internal object LazyValueInitializer : () -> Queue<PaymentPreference> {
    override fun invoke(): Queue<PaymentPreference> = ConcurrentLinkedQueue()
}
