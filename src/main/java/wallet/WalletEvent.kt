package wallet

import app.base2.FactoryBase
import app.display.TimedListenerHolder
import app.resume.NoOpUnitCallback

/**
 * A request for the latest record of a kind (its descriptor); the record service answers it
 * through its listener.
 */
class WalletEvent(val descriptor: FactoryBase) : TimedListenerHolder {
    private var listener: Function1<Any?, Any?> = NoOpUnitCallback as Function1<Any?, Any?>

    override fun getTimeMillis(): Long = 0L

    override fun getListener(): Function1<Any?, Any?> = listener

    override fun setListener(listener: Function1<*, *>) {
        this.listener = listener as Function1<Any?, Any?>
    }
}
