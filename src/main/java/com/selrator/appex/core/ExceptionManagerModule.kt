/*
 * Builds a Koin module holding one ExceptionManagerImpl, bound as ExceptionManager. Without a
 * scope argument, Koin supplies the CoroutineScope.
 */
@file:JvmName("ExceptionManagerImplKt")

package com.selrator.appex.core

import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchExceptionManagerModule(scope: CoroutineScope? = null): Module = module {
    single { ExceptionManagerImpl(scope ?: get()) } bind ExceptionManager::class
}
