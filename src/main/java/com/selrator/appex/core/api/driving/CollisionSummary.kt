/*
 * Carries a collision payload and confidence for a trip id that may be null, with a readable
 * toString.
 */
package com.selrator.appex.core.api.driving

class CollisionSummary(val tripId: String?,
                       val payload: String, val confidence: Float) {
    override fun toString(): String {
        return "{tripId: $tripId, payload: $payload, confidence: $confidence}"
    }
}
