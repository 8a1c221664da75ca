package com.selrator.appex.core.api.driving

/**
 * Methods for Collision and Summary and Ad Id Changed Events to receive each of the associated information
 */

interface PostTripEvent {
    /**
     * @param collisionSummary CollisionSummary provided by engine
     */
    fun onCollision(collisionSummary: CollisionSummary?) {}

    /**
     * @param tripSummary TripSummary provided by engine
     */
    fun onTripSummary(tripSummary: TripSummary?) {}

    /**
     * @param summary information about the ad id change
     */
    fun onAdIdChanged(summary : String) {}
}
