package com.selrator.appex.di

import org.koin.core.KoinApplication

/**
 * The flag is read once, on first call, and cached. Later start, stop or restart calls do not
 * change what isArityKoinStarted returns.
 */
private val isArityKoinStartedDelegate = lazy { ArityKoin.isInitialized }

internal fun isArityKoinStarted(): Boolean = isArityKoinStartedDelegate.value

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
