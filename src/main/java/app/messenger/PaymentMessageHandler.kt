package app.messenger

import android.os.Message
import com.example.tapestri.model.preference.ParcelableOption
import com.example.tapestri.model.preference.PaymentPreference
import com.example.tapestri.service.PaymentService
import kotlinx.coroutines.launch

class PaymentMessageHandler(val service: PaymentService) : (Message) -> Unit {
    override fun invoke(message: Message) {
        // Every message overwrites this, so replies go to the latest sender, even one that carried
        // nothing.
        service.messenger = message.replyTo

        // message can contain an option, a payment preference, or nothing at all
        when (val p = service.readPreference(message)) {
            is ParcelableOption -> service.scope.launch(service.eventChannel) {
                service.startPaymentService(p) }
            is PaymentPreference -> { }
            // nothing to do
            null -> { }
        }
    }
}
