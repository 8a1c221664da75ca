/*
 * Turns log lines and error reports into calls on an optional listener: error wraps its arguments
 * in an EventError for onError, and log joins tag, method name and message with colons for onLog.
 * When listenerCommon is null, every call does nothing. Debug-only messages pass only if
 * enableDebugLogs is set or the caller forces them.
 */
package com.selrator.commonevent.logger

import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError

open class BaseLogger {
    var listenerCommon: ICommonEventListener? = null
    open var enableDebugLogs = false

    /**
     * Fills in the category CommonEvent, so error(20005, msg, false) reports category CommonEvent
     * and code 20005.
     */
    internal fun error(errorCode: Int, errorString: String, isWarning: Boolean) {
        error("CommonEvent", errorCode, errorString, isWarning)
    }

    fun error(errorCategory: String, errorCode: Int, errorString: String, isWarning: Boolean) {
        val e =
            EventError(
                category = errorCategory,
                errorCode = errorCode,
                errorMessage = errorString,
                isWarning = isWarning,
            )
        listenerCommon?.onError(e)
    }

    fun log(tag: String, methodName: String, message: String) {
        listenerCommon?.onLog("$tag: $methodName: $message")
    }

    fun logIfDebug(tag: String, methodName: String, message: String) {
        logIfTrueOrDebug(false, tag, methodName, message)
    }

    fun logIfTrueOrDebug(shouldLog: Boolean, tag: String, methodName: String, message: String) {
        if (shouldLog || enableDebugLogs) {
            log(tag, methodName, message)
        }
    }
}
