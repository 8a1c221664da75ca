package com.selrator.appex.logging

import com.selrator.appex.logging.convert.arityLoggingConverterModule
import com.selrator.appex.logging.data.db.fetchLoggingDatabaseModule
import com.selrator.appex.logging.http.fetchLoggingEndpointModule
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Fetches all the Logging modules
 * @param realtimeExceptionLogging Optional: Elevated permission for the app to sync exceptions in
real time. Defaults to false
 * @param configurationProvider The dependency providing access to the configuration Provider
 * @param loggingProvider The dependency providing access to the logging provider
 */
fun fetchLoggingModules(
    realtimeExceptionLogging: Boolean? = null,
    loggingProvider: LoggingProvider?,
    configurationProvider: ConfigurationProvider? = null
): List<Module> = mutableListOf(
    arityLoggingConverterModule(),
    fetchLoggingDatabaseModule(),
    arityLoggingModule(),
    fetchLoggingEndpointModule()
).also {
    it.add(
        // Added last so its definitions are declared after those of the other modules
        loggingProviderModule(configurationProvider, realtimeExceptionLogging, loggingProvider)
    )
}

internal fun loggingProviderModule(configurationProvider: ConfigurationProvider?, realtimeExceptionLogging: Boolean?, loggingProvider: LoggingProvider?) = module {
    // When loggingProvider is null, this module declares no LoggingProvider definition.
    loggingProvider?.let { provider ->
        single { provider } bind LoggingProvider::class
    }
    single {
        // An explicitly passed configurationProvider wins; otherwise the container's is used, or
        // null if none is registered, which leaves every setting at its default.
        val provider = configurationProvider ?: getOrNull()
        // A null flag keeps the constructor default of false rather than passing null through.
        if (realtimeExceptionLogging != null) LoggingConfigImpl(provider, realtimeExceptionLogging)
        else LoggingConfigImpl(provider)
    } bind LoggingConfig::class
}
