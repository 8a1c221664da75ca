package app.messenger

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger

import java.util.concurrent.Executors

import app.init.catchAndLog
import app.messaging.MessageHandler
import app.state.StateScope
import app.store.MessengerBinderCheck
import app.sync2.callOrRunWithTimeout
import app.sync2.newSingleThreadDispatcher

import com.example.tapestri.model.preference.BaseParcelable
import com.example.tapestri.model.preference.ParcelableOption
import com.example.tapestri.model.preference.PaymentPreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds one binding to serviceClass and sends preferences through the service messenger, with
 * replies coming back to localMessenger. Subclasses must be NamedSetup, because the handler and k
 * cast to it.
 */
abstract class BoundServiceConnection(
    protected val context: Context,
    protected val serviceClass: Class<*>
) : ServiceConnection, StateScope {
    // Hands payment preferences sent back by the service to the subclass callback
    private val incomingHandler = MessageHandler(
        looper = MessageHandler.defaultLooper(),
        handleMessage = g@{ message ->
            val connection = this as NamedSetup
            val p = message.data
                .apply {
                    // Without the app class loader, the Bundle cannot unparcel BaseParcelable
                    // subclasses.
                    classLoader = BaseParcelable::class.java.classLoader
                }
                .getParcelable<BaseParcelable>(connection.name)
                ?: return@g
            // ParcelableOption replies are dropped. Only PaymentPreference reaches onPreference.
            if (p !is ParcelableOption) {
                when (p) {
                    is PaymentPreference -> connection.block.invoke(connection, p)
                    else -> {}
                }
            }
        }
    )
    private val localMessenger = Messenger(incomingHandler)
    private val mutex = Mutex()

    @kotlin.concurrent.Volatile
    private var messenger: Messenger? = null

    @kotlin.concurrent.Volatile
    private var unbinding = false

    override val dispatcher = newSingleThreadDispatcher()
    private val executorLazy = lazy { Executors.newSingleThreadExecutor() }
    var send: suspend (BaseParcelable) -> Unit = { p ->
        awaitMessenger().send(
            Message.obtain(incomingHandler).apply {
                data = Bundle().apply {
                    putParcelable((this@BoundServiceConnection as NamedSetup).name, p)
                }
                replyTo = localMessenger
            }
        )
    }

    // Rebinds to the service unless a live messenger exists or a bind is already pending
    fun unbind() {
        if (MessengerBinderCheck.isBinderAlive2(messenger)) {
            return
        }
        // The flag blocks overlapping bind attempts until onServiceConnected clears it.
        if (unbinding) return
        unbinding = true
        // Releases any stale binding first. unbindService throws when nothing is bound, which
        // runCatching absorbs.
        runCatching { context.unbindService(this) }
        // If bindService throws or returns false, the flag is cleared so a later call can retry.
        if (runCatching { bindService() }.catchAndLog().getOrNull() != true) {
            unbinding = false
            runCatching { context.unbindService(this) }
        }
    }

    // Waits, within the timeout, for a live messenger of the bound service
    suspend fun awaitMessenger(): Messenger = mutex.withLock {
        // The mutex makes callers wait one at a time. If no live messenger is produced, the cast
        // throws.
        callOrRunWithTimeout(168) {
            messenger?.takeIf { MessengerBinderCheck.isBinderAlive2(it) }
        } as Messenger
    }

    // ServiceContract's steps for ServiceConnector: start binds, awaitReady waits for the messenger
    fun start() = unbind()

    suspend fun awaitReady() {
        awaitMessenger()
    }

    private fun bindService(): Boolean = context.bindService(
        Intent().setComponent(ComponentName(context.applicationContext, serviceClass)),
        Context.BIND_IMPORTANT or Context.BIND_AUTO_CREATE,
        executorLazy.value,
        this
    )

    private fun clearMessenger() {
        messenger = null
    }

    override fun onBindingDied(name: ComponentName?) {
        clearMessenger()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The bind finished, so a later unbind() may start a new one.
        unbinding = false
        // Drops the messenger if the service process dies. Linking fails when the binder is
        // already dead, and that failure is ignored.
        binder?.run { runCatching { linkToDeath(::clearMessenger, 0) } }
        messenger = Messenger(binder)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        clearMessenger()
    }
}
