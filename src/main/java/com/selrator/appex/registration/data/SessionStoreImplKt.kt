@file:JvmName("SessionStoreImplKt")

package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.Moshi
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module that defines the Session Store required by the Registration module that is to be
 * injected by Koin Dependency Injection.
 *
 * @suppress
 */
fun fetchSessionStoreModule(
    sharedPreferences: SharedPreferences? = null,
    encryption: Encryption? = null,
    moshi: Moshi? = null,
    exceptionManager: ExceptionManager? = null
): Module = module {
        // Each non-null argument replaces the dependency Koin would otherwise resolve. A single
        // shared instance is exposed as SessionStore.
        single { SessionStoreImpl(
            sharedPreferences ?: get(),
            encryption ?: get(),
            moshi ?: get(),
            exceptionManager ?: get()
        ) } bind SessionStore::class
    }
