package com.selrator.appex

import android.content.Context

import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.driving.isDrivingEngineEnabled
import com.selrator.appex.provider.ArityProvider

object AritySDK {
    /**
     * Lazily creates a single ArityGlobalImpl on first access.
     */
    internal val global: ArityGlobal by lazy {
        ArityGlobalImpl()
    }

    /**
     * Provides the Application context to the SDK
     */
    fun incubate(context: Context): ArityGlobal = global.incubate(context)

    @JvmStatic
    @Throws(ArityAlreadyInitializedException::class, ArityInitializationFailure::class)
    internal fun with(provider: ArityProvider): ArityApp {
        // If the context is not set, throw the error, otherwise continue
        if (global.isIncubated.not()) {
            // Guards initialize, which reads the lateinit context set by incubate.
            throw ArityInitializationFailure("Context was not provided to the Arity SDK")
        }

        // Initialize Arity
        return global.initialize(provider) ?: throw ArityInitializationFailure()
    }

    /**
     * Iff the SDK has been initialized this will return an instance of the [ArityApp] class
     * */
    @JvmStatic
    @Throws(ArityNotInitializedException::class)
    fun arity(): ArityApp = try {
        // Null before initialize or after reset.
        global.instance ?: throw ArityNotInitializedException()
    } catch (fatal: Exception) {
        // Also catches the exception thrown just above. Callers therefore always receive an
        // ArityNotInitializedException whose cause is the original.
        throw ArityNotInitializedException(cause = fatal)
    }

    /**
     * Returns true if the driving engine is enabled
     * */
    @JvmStatic
    fun isDrivingEngineRunning(): Boolean {
        return isDrivingEngineEnabled()
    }

    /**
     * Returns true iff [ArityApp] has been instantiated
     *
     * This is a thread safe operation
     * */
    @JvmStatic
    fun isInitialized(): Boolean = global.isInitialized

    /**
     * Returns the provider the SDK was initialized with
     */
    fun getProvider(): ArityProvider = global.provider

    /**
     * This method allows the reference to the current Arity Engine to be removed
     */
    internal fun removeInstance(
        shutdownCompleteCallback: () -> Unit = {}
    ) {
        // Safe to call before initialize, because reset checks isInitialized first.
        global.reset()
        // Runs even when reset did nothing.
        shutdownCompleteCallback()
    }
}
