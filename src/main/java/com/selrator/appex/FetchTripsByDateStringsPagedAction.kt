/*
 * Follows the same flow as the unpaged string-date task, but also requires a page size of at least
 * 1. Only then does impl.fetchTrips receive the parsed dates, page size, page number and listener.
 * A failure on any of these checks is reported through listener.onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

private class FetchTripsByDateStringsPagedAction(
    private val dateFormatString: String,
    private val since: String,
    private val until: String,
    private val pageSize: Int,
    private val impl: ArityAppImpl,
    private val pageNumber: Int,
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : Function0<Unit> {

    override fun invoke() {
        try {
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
            // SimpleDateFormat.parse throws ParseException when it cannot read the text, so such
            // input goes to the catch before the page size is ever checked.
            val sinceDate = dateFormat.parse(since)
            val untilDate = dateFormat.parse(until)

            // All three conditions must hold. For example, pageSize 0 with two good dates takes
            // the else branch and yields the page size message, while pageSize 1 is the smallest
            // value passed on.
            if (sinceDate != null && untilDate != null && pageSize > 0) {
                impl.fetchTrips(sinceDate, untilDate, pageSize, pageNumber, listener)
            } else {
                // An invalid page size is reported before any parse failure
                if (pageSize <= 0) {
                    listener.onFailure(Exception("Page Size must be at least 1 or greater"))
                } else if (sinceDate == null && untilDate == null) {
                    listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
                } else if (sinceDate == null && untilDate != null) {
                    listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
                } else {
                    listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
                }
            }
        } catch (throwable: Exception) {
            // Thrown errors are reported to exceptionManager first. The listener failures in the
            // else branch above skip it.
            impl.exceptionManager.notifyExceptionOccurred(throwable)
            listener.onFailure(throwable)
        }
    }
}

internal fun fetchTripsStringPagedTask(
    dateFormatString: String,
    since: String,
    until: String,
    pageSize: Int,
    impl: ArityAppImpl,
    pageNumber: Int,
    listener: ArityApp.QueryListener<TripIntelInfo>
): () -> Unit = FetchTripsByDateStringsPagedAction(dateFormatString, since, until, pageSize, impl, pageNumber, listener)
