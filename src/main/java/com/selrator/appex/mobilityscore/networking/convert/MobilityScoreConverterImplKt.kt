/*
 * Registers one shared MobilityScoreConverterImpl with Koin, resolvable through the
 * MobilityScoreConverter interface.
 */
package com.selrator.appex.mobilityscore.networking.convert

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchMobilityScoreConverterModule(): Module = module {
    single { MobilityScoreConverterImpl() } bind MobilityScoreConverter::class
}
