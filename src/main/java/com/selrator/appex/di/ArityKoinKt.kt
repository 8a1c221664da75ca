package com.selrator.appex.di

import org.koin.core.KoinApplication

/**
 * Reads the current state on each call, so start, stop and restart show at once.
 */
internal fun isArityKoinStarted(): Boolean = ArityKoin.isInitialized

@PublishedApi
internal fun startArityKoin(init: KoinApplication.() -> Unit): KoinApplication =
    ArityKoin.start(init)

internal fun stopArityKoin() {
    ArityKoin.stop()
}

@Suppress("DEPRECATION")
@PublishedApi
internal fun restartArityKoin(init: KoinApplication.() -> Unit): KoinApplication =
    ArityKoin.restart(init)
