/*
 * Collects the mobility score feature's Koin modules into one list to load together. The score
 * module is built without arguments, so all of its dependencies are looked up in the container.
 */
@file:JvmName("ModulesKt")

package com.selrator.appex.mobilityscore

import com.selrator.appex.mobilityscore.networking.convert.fetchMobilityScoreConverterModule
import com.selrator.appex.mobilityscore.networking.endpoint.fetchMobilityProviderModule
import com.selrator.appex.mobilityscore.networking.fetchMobilityScoreRepo
import org.koin.core.module.Module

val mobilityScoreModules: List<Module> = listOf(
    fetchArityMobilityModule(),
    fetchMobilityProviderModule(),
    fetchMobilityScoreRepo(),
    fetchMobilityScoreConverterModule()
)
