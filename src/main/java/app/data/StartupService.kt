package app.data

import android.content.Context
import app.base2.FactoryBase
import app.config.ConfigBoundSource
import app.config.OptionsSource
import app.config.TimedSource
import app.core.AbstractRecord
import app.core.Measurement
import app.resume.DelayedResume
import app.resume.SuspendedResume
import app.flow3.WalletApi
import app.display.SuccessResult
import app.limits.FilterStateHolder
import wallet.WalletEvent

/**
 * The app's record service: keeps the records it is sent by kind (their descriptor), newest last,
 * and answers requests for the latest one or the latest few of a kind (a WalletEvent through its
 * listener), or the latest that a filter picks (a FilterStateHolder); an OptionsSource's items and a
 * ConfigBoundSource's record are kept as sent ones are.
 */
class StartupService : WalletApi {
    private val records = HashMap<Class<*>, MutableList<Any>>()

    @Volatile
    private var started = false

    fun start(context: Context): Boolean {
        started = true
        return started
    }

    override suspend fun awaitReady(): Boolean = started

    override suspend fun dispatch(request: Any): Any? {
        check(started) { "service not started" }
        return synchronized(records) {
            when (request) {
                is DelayedResume -> kind(request.descriptor).lastOrNull()
                is WalletEvent -> kind(request.descriptor).lastOrNull().also { request.listener.invoke(SuccessResult(it)) }
                is TimedSource -> kind(request.appContext).takeLast(request.index).reversed()
                is OptionsSource -> request.items.map { add(it!!) }
                is FilterStateHolder -> kind(request.source).lastOrNull { request.defaultTransform.invoke(it) == true }
                is SuspendedResume -> add(request.record)
                is ConfigBoundSource -> add(request.dataElement)
                else -> throw IllegalArgumentException("no such request: ${request.javaClass.simpleName}")
            }
        }
    }

    private fun add(record: Any): Long {
        val held = kind(descriptorOf(record))
        held.add(record)
        return held.size.toLong()
    }

    private fun kind(descriptor: FactoryBase) = records.getOrPut(descriptor.javaClass) { ArrayList() }

    private fun descriptorOf(record: Any): FactoryBase = when (record) {
        is Measurement -> record.descriptor
        is AbstractRecord -> record.descriptor
        else -> throw IllegalArgumentException("not a record: ${record.javaClass.simpleName}")
    }
}
