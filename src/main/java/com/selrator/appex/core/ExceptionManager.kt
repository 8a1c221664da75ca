/*
 * Declares an observable that passes reported exceptions on to its registered
 * ArityExceptionListeners.
 */
package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservable

interface ExceptionManager : BaseObservable<ExceptionManager.ArityExceptionListener> {

    fun notifyExceptionOccurred(e: Exception)

    fun interface ArityExceptionListener {
        fun onExceptionOccurred(e: Exception)
    }
}
