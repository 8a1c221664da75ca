/*
 * Contract for the SDK's global state: incubate stores a context, initialize takes a provider and
 * may return an app, and reset clears it.
 */
package com.selrator.appex

import android.content.Context
import com.selrator.appex.provider.ArityProvider

interface ArityGlobal {
    var provider: ArityProvider
    var isIncubated: Boolean
    var isInitialized: Boolean
    var instance: ArityApp?
    val context: Context
    fun incubate(context: Context): ArityGlobal
    fun initialize(provider: ArityProvider): ArityApp?
    fun reset()
}
