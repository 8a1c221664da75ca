/*
 * androidx.startup initializer that starts the SDK by calling AritySDK.incubate with the context
 * and returns the resulting ArityGlobal.
 */
package com.selrator.appex.initialization

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.selrator.appex.ArityGlobal
import com.selrator.appex.AritySDK

class AritySDKInitializer : Initializer<ArityGlobal> {
    /**
     * The empty list means no other initializer has to run first.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    override fun create(context: Context): ArityGlobal {

        Log.w("Arity SDK", "AritySDKInitializer created")
        return AritySDK.incubate(context)
    }

}
