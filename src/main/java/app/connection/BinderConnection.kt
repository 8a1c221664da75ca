package app.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.LinkedBlockingQueue

/** Hands the binder of a bound service to the one caller that takes it from the queue. */
class BinderConnection : ServiceConnection {
    var retrieved = false

    val queue = LinkedBlockingQueue<IBinder>(1)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service != null) queue.offer(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) = Unit
}
