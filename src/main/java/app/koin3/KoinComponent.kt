/*
 * Gives implementers a koin property whose default getter looks up the default context's Koin on
 * every read.
 */
package app.koin3

import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

interface KoinComponent {
    val koin: Koin get() = KoinPlatformTools.defaultContext().get()
}
