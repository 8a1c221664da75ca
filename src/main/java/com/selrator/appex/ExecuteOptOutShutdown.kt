package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

/**
 * Shuts down the configuration provider, clears all session data, notifies the Arity shutdown
 * and removes the SDK instance, then resets the initialization callbacks to no-ops.
 *
 * @property impl The [ArityAppImpl] instance being shut down.
 * @property shutdownCallback the callback passed on to the shutdown notification.
 */
internal class ExecuteOptOutShutdown(
    private val impl: ArityAppImpl, private val shutdownCallback: () -> Unit
) : () -> Unit {

    /**
     * Order matters. Stop the provider, wipe data, notify, then remove the instance.
     */
    override fun invoke() {
        // When configProvider is null, the provider shutdown step is skipped and the rest still
        // runs.
        impl.configProvider?.shutdown()
        impl.sessionStore.clearAllData()
        // Notification comes after the data is cleared, so the callback runs once the store is
        // empty.
        impl.notifyArityShutdown(shutdownCallback)
        // The reset is handed to removeInstance instead of running here, so it happens whenever
        // that call invokes it.
        AritySDK.removeInstance {
            // Empty lambdas discard any initialization outcome that arrives after opt-out.
            impl.initSuccessLambda = { _: ArityApp, _: ArityApp.InitializationType -> }
            impl.initFailureLambda = { _: ArityInitializationFailure -> }
        }
    }
}

internal fun optOutCompletedCallback(arityApp: ArityAppImpl, shutdownCallback: () -> Unit): () -> Unit =
    ExecuteOptOutShutdown(arityApp, shutdownCallback)
