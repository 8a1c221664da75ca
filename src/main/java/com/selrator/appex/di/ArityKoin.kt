/*
 * Keeps one Koin application in DiState's shared flag and registry, apart from global Koin. start
 * builds it only while the flag is clear, stop clears the flag before closing it, and restart
 * chains the two.
 */
package com.selrator.appex.di

import com.selrator.obfuscated.di.DiState
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

@Suppress("TooGenericExceptionCaught")
object ArityKoin {

    val isInitialized: Boolean get() = DiState.initialized
    val instance: KoinApplication get() = DiState.registry

    fun start(init: KoinApplication.() -> Unit): KoinApplication {
        if (!DiState.initialized) {
            val application = koinApplication(appDeclaration = init)
            DiState.registry = application
            DiState.initialized = true
            return application
        }
        // A second start ignores its init block and returns the existing application.
        return DiState.registry
    }

    fun stop() {
        if (DiState.initialized) {
            DiState.initialized = false
            // The registry may never have been assigned; only close it when it exists.
            runCatching { DiState.registry }.getOrNull()?.close()
        }
    }

    fun restart(init: KoinApplication.() -> Unit): KoinApplication {
        stop()
        return start(init)
    }
}
