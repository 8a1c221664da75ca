/*
 * Base for file-write listeners: logResult turns a success flag and optional exception into a
 * debug or message log line, and subclasses handle the outcome in onComplete.
 */
package com.selrator.coreengine.obfuscated

abstract class FileWriteLogger {

    fun logResult(tag: String, methodName: String, e: Exception?, isSuccess: Boolean) {
        if (isSuccess) {
            logSuccess(tag, methodName)
        } else {
            logFailure(tag, methodName, e)
        }
    }

    private fun logSuccess(tag: String, methodName: String) {
        CoreLogger.logDebug(
            tag,
            methodName,
            "File written successfully"
        )
    }

    /**
     * A null exception logs the text "Exception: null".
     */
    private fun logFailure(tag: String, methodName: String, e: Exception?) {
        CoreLogger.logMessage(
            tag,
            methodName,
            "Exception: ${e?.localizedMessage}"
        )
    }

    abstract fun onComplete(isSuccess: Boolean, e: Exception?)
}
