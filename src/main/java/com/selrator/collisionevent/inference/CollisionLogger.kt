package com.selrator.collisionevent.inference

import com.selrator.commonevent.logger.BaseLogger

/**
 * Logger to print logs for the library
 */
internal object CollisionLogger : BaseLogger() {
    /**
     * Every report from this library goes out under the COLLISION tag.
     */
    private const val TAG = "COLLISION"

    /**
     * Passes the error straight to BaseLogger.error. The isWarning flag is forwarded unchanged.
     */
    fun reportError(errorCode: Int, errorString: String, isWarning: Boolean) {
        error(TAG, errorCode, errorString, isWarning)
    }
}
