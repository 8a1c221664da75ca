/*
 * Collects the two remote configuration dependency modules into one list, with the endpoint module
 * first.
 */
@file:JvmName("ModulesKt")

package com.selrator.sdk.config

import com.selrator.sdk.config.http.fetchRemoteConfigEndpointModule
import com.selrator.sdk.config.ld.fetchRemoteConfigurationModule

fun fetchConfigurationModules() =
    listOf(
        fetchRemoteConfigEndpointModule(),
        fetchRemoteConfigurationModule()
    )
