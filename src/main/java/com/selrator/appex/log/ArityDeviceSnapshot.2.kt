package com.selrator.appex.log

import android.content.Context

import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.ConfigurationSetupModel

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Koin module that provides the given [ArityProvider] and an [ArityDeviceSnapshot].
 * When [context] or [sessionStore] is null, it is resolved from the Koin scope.
 */
fun deviceSnapshotModule(
    provider: ArityProvider,
    context: Context? = null,
    sessionStore: SessionStore? = null,
) = module {
    // The same provider instance answers lookups for both CoreArityProvider and ArityProvider.
    single { provider } binds arrayOf(CoreArityProvider::class, ArityProvider::class)

    // One snapshot instance serves DeviceSnapshot, UserAgent and ConfigurationSetupModel lookups.
    // When no context is passed, Koin must have been started with an Android context.
    single {
        ArityDeviceSnapshot(
            context ?: this.androidContext(),
            provider,
            sessionStore ?: get()
        )
    } binds arrayOf(DeviceSnapshot::class, UserAgent::class, ConfigurationSetupModel::class)
}
