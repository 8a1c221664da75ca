/*
 * Reports exceptions to listeners through the notify helper of BaseObservableImpl, using the scope
 * given at construction.
 */
package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservableImpl
import kotlinx.coroutines.CoroutineScope

internal class ExceptionManagerImpl(override val scope: CoroutineScope) :
    BaseObservableImpl<ExceptionManager.ArityExceptionListener>(), ExceptionManager {

    override fun notifyExceptionOccurred(e: Exception) {
        notify { it.onExceptionOccurred(e) }
    }
}
