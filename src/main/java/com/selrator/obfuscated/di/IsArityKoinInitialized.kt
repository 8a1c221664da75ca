/*
 * Exposes ArityKoin's initialized flag as a shared no-argument Boolean function, held in a
 * Java-visible static field.
 */
package com.selrator.obfuscated.di

import com.selrator.appex.di.ArityKoin

/**
 * Reports whether [ArityKoin] has been initialized.
 */
class IsArityKoinInitialized : Function0<Boolean> {
    companion object {
        @JvmField
        val instance: Function0<Boolean> = IsArityKoinInitialized()
    }

    override fun invoke(): Boolean = ArityKoin.isInitialized
}
