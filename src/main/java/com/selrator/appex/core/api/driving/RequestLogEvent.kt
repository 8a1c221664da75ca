package com.selrator.appex.core.api.driving

/**
 * Unlike TripEvent and PostTripEvent, this interface has no default body, so every implementer
 * must define onLogsReceived.
 */
interface RequestLogEvent
{

    /**
     * Callback method to return log file info that was requested.
     *
     * @param log log string for the log content
     */
    fun onLogsReceived(log : String)
}
