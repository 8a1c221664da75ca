package com.selrator.appex.logging.http

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

internal fun fetchLoggingEndpointModule(apiFactory: Retrofit? = null): Module {
    return module {
        // Uses the authenticated factory from Koin when none was passed in
        single<LoggingEndpoint> {
            // The qualifier must match the one the factory was registered with, or Koin cannot
            // resolve it.
            val request = apiFactory ?: get<Retrofit>(named("FactoryWithAuth"))
            request.create(LoggingEndpoint::class.java)
        } bind LoggingEndpoint::class
    }
}
