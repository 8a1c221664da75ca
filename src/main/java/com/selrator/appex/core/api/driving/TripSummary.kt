package com.selrator.appex.core.api.driving

/**
 * Summary information delivered in onTripSummary
 * @param tripId id of the ended trip
 * @param payload trip summary payload
 * @param confidence confidence of the trip summary
 */
class TripSummary(
    val tripId: String?,
    val payload: String,
    val confidence: Float? = null
) {
    /**
     * tripId and confidence may print as null. The whole payload is included, so large payloads
     * make long strings.
     */
    override fun toString(): String {
        return "{tripId: $tripId, payload: $payload, confidence: $confidence}"
    }
}
