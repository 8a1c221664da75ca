package app.ipc

import android.os.IBinder
import android.os.Parcel

/** The advertising id service's calls over its binder: the id (call 1) and the tracking limit (call 2). */
class ServiceBinder(private val binder: IBinder) {
    fun id(): String? = call(1, {}) { it.readString() }

    fun isLimitAdTrackingEnabled(): Boolean = call(2, { it.writeInt(1) }) { it.readInt() != 0 }

    private fun <T> call(code: Int, write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(DESCRIPTOR)
            write(data)
            binder.transact(code, data, reply, 0)
            reply.readException()
            return read(reply)
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    private companion object {
        const val DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
    }
}
