/*
 * Builds a deferred task that parses the since and until text with a caller-given pattern in the
 * default locale. When both parse, it hands the dates, page number and listener to
 * impl.fetchTrips. Parse failures reach the listener as a ParseException with offset 0, naming
 * which input failed.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

private class FetchTripsByDateStringsAction(
    private val dateFormatString: String,
    private val since: String,
    private val until: String,
    private val impl: ArityAppImpl,
    private val pageNumber: Int,
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : Function0<Unit> {

    override fun invoke() {
        // A bad pattern, a parse error thrown by SimpleDateFormat, or any exception from
        // fetchTrips lands in the catch below, which reports to exceptionManager before the
        // listener.
        try {
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
            val sinceDate = dateFormat.parse(since)
            val untilDate = dateFormat.parse(until)

            if (sinceDate != null && untilDate != null) {
                impl.fetchTrips(sinceDate, untilDate, pageNumber, listener)
            } else if (sinceDate == null && untilDate == null) {
                // Null parse results are reported only to the listener, never to exceptionManager.
                listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
            } else if (sinceDate == null && untilDate != null) {
                listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
            } else {
                listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
            }
        } catch (throwable: Exception) {
            impl.exceptionManager.notifyExceptionOccurred(throwable)
            listener.onFailure(throwable)
        }
    }
}

internal fun fetchTripsStringTask(
    dateFormatString: String,
    since: String,
    until: String,
    impl: ArityAppImpl,
    pageNumber: Int,
    listener: ArityApp.QueryListener<TripIntelInfo>
): () -> Unit = FetchTripsByDateStringsAction(dateFormatString, since, until, impl, pageNumber, listener)
