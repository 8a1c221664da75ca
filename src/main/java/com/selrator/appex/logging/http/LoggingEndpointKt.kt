package com.selrator.appex.logging.http

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import ps.t_2

internal fun fetchLoggingEndpointModule(apiFactory: t_2? = null): Module {
    return module {
        // Uses the authenticated factory from Koin when none was passed in
        single<LoggingEndpoint> {
            // The qualifier must match the one the factory was registered with, or Koin cannot
            // resolve it.
            val request = apiFactory ?: get<t_2>(named("FactoryWithAuth"))
            request.b(LoggingEndpoint::class.java)
        } bind LoggingEndpoint::class
    }
}
