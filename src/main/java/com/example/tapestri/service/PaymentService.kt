/*
 * A bound service that gives clients a Messenger backed by its own HandlerThread, whose messages
 * go to PaymentMessageHandler. Binding launches startup on an IO scope, and unbinding cancels that
 * job. onDestroy cancels the scope, quits the looper, and closes the single-thread dispatcher if
 * it was ever created. sendPreferences walks the PreferenceSync preferences and sends each one, in
 * its own Message, to the Messenger that runWithDelay returns. A failure is reported for that item
 * only, and the loop moves on to the next.
 */
package com.example.tapestri.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.example.tapestri.model.preference.BaseParcelable
import com.example.tapestri.model.preference.PaymentPreference
import app.init.CrashHandler
import handler.ServiceHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.cancel
import app.messenger.PaymentMessageHandler
import app.messenger.startup
import app.messenger.ServiceMessengerGetter
import app.messenger.SingleThreadExecutorSupplier
import app.preference.PreferenceSync
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.sync3.SyncManager
import session.SessionCallback
import app.sync2.callOrRunWithTimeout

class PaymentService : Service(),
    SessionCallback {


    private val handler: ServiceHandler

    @Volatile
    internal var messenger: Messenger? = null

    /**
     * Holds only the most recent startup job: a second onBind overwrites it, so only that job is
     * cancelled on unbind.
     */
    @Volatile private var pollingJob : Job? = null


    private val serviceMessenger: Messenger

    internal val scope: CoroutineScope

    private val settingsLazy: Lazy<CoroutineDispatcher>

    init {
        val id = System.nanoTime()
        val threadName = id.toString()
        val handlerThread = HandlerThread(threadName)
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started. Each service instance owns one thread, which quitSafely ends in
        // onDestroy.
        handlerThread.start()
        val looper: Looper = handlerThread.getLooper()
        handler = ServiceHandler(looper, PaymentMessageHandler(this),)
        serviceMessenger = Messenger(handler)
        scope = CoroutineScope(Dispatchers.IO)
        settingsLazy = lazy(SingleThreadExecutorSupplier)
    }

    override fun onBind(intent: Intent?): IBinder {
        pollingJob = scope.launch { startup() }
        return serviceMessenger.getBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        val threadId = pollingJob
        if (threadId != null) {
            threadId.cancel()
        }
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        scope.cancel()
        handler.looper.quitSafely()
        // The isInitialized check keeps onDestroy from creating the dispatcher only to close it.
        if (settingsLazy.isInitialized()) (settingsLazy.value as ExecutorCoroutineDispatcher).close()
        super.onDestroy()
    }

    override val eventChannel: CoroutineDispatcher
        get() = settingsLazy.value

    override suspend fun sendPreferences() {
        // This cast throws unless SyncManager.store is a PreferenceSync, and the cast below throws
        // unless each element is a PaymentPreference; neither cast is inside runCatching.
        val iterator = (SyncManager.store as PreferenceSync).preferences.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next() as PaymentPreference
            // Each preference gets its own runCatching, so a failed lookup or send is passed to
            // CrashHandler and the loop continues.
            Result.runCatching {
                val boxedValue = runWithDelay() as Messenger
                val obj = Message.obtain(handler)
                Bundle().also {
                    it.putParcelable("preference", element)
                    obj.data = it
                }
                // With replyTo null, the receiving side gets no Messenger through which to answer
                // this message.
                obj.replyTo = null
                boxedValue.send(obj)
            }.exceptionOrNull()?.let {
                CrashHandler.reportUncaught(it)
            }
        }
    }

    suspend fun runWithDelay(): Any? = callOrRunWithTimeout(168L, ServiceMessengerGetter(this))

    /**
     * The class loader is set before getParcelable so the Bundle can build the app's
     * BaseParcelable subclasses. The result is null when there is no "preference" entry.
     */
    fun readPreference(msg: Message): BaseParcelable? = msg.data.let {
            it.classLoader = BaseParcelable::class.java.classLoader
            it.getParcelable("preference")
        }

}
