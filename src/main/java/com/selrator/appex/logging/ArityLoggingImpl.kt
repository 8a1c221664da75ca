package com.selrator.appex.logging

import android.content.SharedPreferences

import com.selrator.appex.logging.convert.LoggingConverter
import com.selrator.appex.logging.data.db.ArityLoggingDb
import com.squareup.moshi.Moshi

import java.util.concurrent.atomic.AtomicReference

import kotlin.reflect.KProperty

import kotlinx.coroutines.CoroutineScope

import org.koin.dsl.bind
import org.koin.dsl.module

import kotlinx.coroutines.Dispatchers

/**
 * Koin module that provides [ArityLoggingImpl] as [ArityLogging].
 * Dependencies left null are resolved from the Koin scope; the logging provider is optional.
 */
fun arityLoggingModule(
    moshi: Moshi? = null,
    loggingConfig: LoggingConfig? = null,
    snapshot: DeviceSnapshot? = null,
    coroutineScope: CoroutineScope? = null,
    loggingProvider: LoggingProvider? = null,
    sharedPreferences: SharedPreferences? = null,
    arityLoggingDb: ArityLoggingDb? = null,
    loggingConverter: LoggingConverter? = null
) = module {
    // There is one instance per Koin container. An explicit argument always wins over a Koin
    // lookup.
    single {
        val resolvedMoshi: Moshi = moshi ?: get()
        val resolvedConfig: LoggingConfig = loggingConfig ?: get()
        val resolvedSnapshot: DeviceSnapshot = snapshot ?: get()
        // Unlike the other dependencies, the scope is never looked up in Koin. Without an
        // argument, a new scope is built from Dispatchers.IO.
        val resolvedScope: CoroutineScope = coroutineScope ?: CoroutineScope(Dispatchers.IO)
        val resolvedPreferences: SharedPreferences = sharedPreferences ?: get()
        val resolvedDb: ArityLoggingDb = arityLoggingDb ?: get()
        val resolvedConverter: LoggingConverter = loggingConverter ?: get()
        // getOrNull gives null when nothing is bound. The catch also covers a definition that
        // fails while being built, so ArityLoggingImpl is still created without a provider.
        val resolvedProvider: LoggingProvider? = try {
            loggingProvider ?: getOrNull()
        } catch (e: Exception) {
            // The logging provider is optional
            null
        }
        ArityLoggingImpl(
            resolvedMoshi,
            resolvedConfig,
            resolvedSnapshot,
            resolvedScope,
            resolvedProvider,
            resolvedDb,
            resolvedPreferences,
            resolvedConverter
        )
    } bind ArityLogging::class
}

/**
 * Lets an AtomicReference back a delegated property, as in "var x by ref". Each read or write is
 * atomic alone, but a read followed by a write is not.
 */
operator fun <Y> AtomicReference<Y>.getValue(thisRef: Any?, property: KProperty<*>): Y {
    return get()
}

operator fun <Y> AtomicReference<Y>.setValue(thisRef: Any?, property: KProperty<*>, value: Y) {
    set(value)
}
