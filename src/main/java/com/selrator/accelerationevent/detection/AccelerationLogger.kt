package com.selrator.accelerationevent.detection

import com.selrator.commonevent.logger.BaseLogger

/**
 * A logger class for logging the common info for the process
 *
 */
object AccelerationLogger: BaseLogger() {

    /**
     * Logs an error with a specific error code.
     *
     * @param errorCode The error code to determine the type of error.
     * @param errorString The message detailing the nature of the error.
     * @param isWarning Whether the error is reported as a warning.
     */

    fun logError(errorCode : Int, errorString : String, isWarning : Boolean) {
        // Every error from this module is tagged "ACCELERATION", and isWarning is passed through
        // unchanged to BaseLogger.
        error("ACCELERATION", errorCode, errorString, isWarning)
    }
}
