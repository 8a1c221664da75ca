package app.scan

import android.content.BroadcastReceiver

/**
 * Fits wherever a (BroadcastReceiver) -> Unit callback is expected.
 */
class ReceiverRegistrar(
    private val controller: ScanController,
) : (BroadcastReceiver) -> Unit {
    override fun invoke(receiver: BroadcastReceiver) {
        // Intentionally does nothing with the receiver.
    }
}
