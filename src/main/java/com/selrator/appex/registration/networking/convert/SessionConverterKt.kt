/*
 * Koin module that registers one shared SessionConverterImpl, resolvable by the SessionConverter
 * interface.
 */
@file:JvmName("SessionConverterKt")

package com.selrator.appex.registration.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchSessionConverterModule() = module {
    single { SessionConverterImpl() } bind SessionConverter::class
}
