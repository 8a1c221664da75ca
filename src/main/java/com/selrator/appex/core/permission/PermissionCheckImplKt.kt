/*
 * Builds a Koin module with one shared PermissionCheckImpl bound to PermissionCheck; arguments
 * passed here take precedence over the container's Android context and SharedPreferences.
 */
package com.selrator.appex.core.permission

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.logging.ArityLogging
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchPermissionCheckerModule(
    context: Context? = null,
    sharedPreferences: SharedPreferences? = null,
    logger: ArityLogging? = null
) = module {
    single {
        PermissionCheckImpl(
            context = context ?: androidContext(),
            sharedPreferences = sharedPreferences ?: get(),
            logger = logger ?: try {
                // A missing or failing logger lookup yields null, which turns off change events.
                getOrNull<ArityLogging>()
            } catch (e: Exception) {
                null
            })

    } bind PermissionCheck::class
}
