package app.messaging

import android.os.Handler
import android.os.Looper
import android.os.Message

/** A Handler on the given looper that hands each message it receives to handleMessage. */
class MessageHandler(looper: Looper, private val handleMessage: (Message) -> Unit) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        this.handleMessage.invoke(msg)
    }

    companion object {
        /** Replies are handled on the main thread. */
        fun defaultLooper(): Looper = Looper.getMainLooper()
    }
}
