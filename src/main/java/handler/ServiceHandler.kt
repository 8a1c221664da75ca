package handler

import android.os.Handler
import android.os.Looper
import android.os.Message

/** A Handler on the given looper that hands each message to the given function. */
class ServiceHandler(looper: Looper, private val onMessage: (Message) -> Unit) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        onMessage(msg)
    }
}
