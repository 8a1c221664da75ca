package com.selrator.appex.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Koin component that resolves dependencies from Arity's own Koin application held by
 * [ArityKoin] instead of the global Koin instance.
 */
@Suppress("TooGenericExceptionCaught")
interface KoinKomponent : KoinComponent {
    @Throws(ArityKoinNotStartedException::class)
    override fun getKoin(): Koin {
        // This throws instead of falling back to the global Koin, so components never resolve from
        // another application's container.
        if (!ArityKoin.isInitialized) {
            throw ArityKoinNotStartedException()
        }
        return ArityKoin.instance.koin
    }
}
