/*
 * Collects four Koin modules, built by the factory calls below, into one list so they can be
 * loaded together.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.intel.user.networking.fetchUserRepoModule
import com.selrator.appex.intel.user.networking.convert.fetchUserConverterModule
import com.selrator.appex.intel.user.networking.endpoint.fetchUserEndpointModule
import org.koin.core.module.Module

val userIntelModules = listOf<Module>(
    fetchArityUserModule(),
    fetchUserConverterModule(),
    fetchUserEndpointModule(),
    fetchUserRepoModule()
)
