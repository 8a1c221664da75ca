/*
 * Adds per-fix working state that is never serialized: previous coordinates, accuracy, distance
 * and an event bitmask combined with bitwise operators.
 */
package com.selrator.coreengine.obfuscated

/**
 * Base class that adds common/shared fields to a location Fix data-object
 */
abstract class LocationState() {

    @Transient
    var prevLatitude = 0.0
    @Transient
    var prevLongitude = 0.0
    @Transient
    var horizontalAccuracyMeters = 0f
    @Transient
    var calculatedDistance = 0f
    @Transient
    var hasCalculatedAccuracy = false
    /**
     * Each event is one or more bits. The private setter means only addEvent and removeEvent
     * change it.
     */
    @Transient
    var events = 0
        private set
    @Transient
    var flag = false

    fun hasEvents(): Boolean {
        return events > 0
    }

    fun hasEvent(event: Int): Boolean {
        return (events and event) == event
    }

    fun addEvent(event: Int) {
        events = events or event
    }

    /**
     * Clears the bits only when all of them are set, because xor on an unset bit would set it.
     * With events=0b101, removing 0b100 gives 0b001, but removing 0b110 leaves it unchanged.
     */
    fun removeEvent(eventType: Int) {
        if (hasEvent(eventType)) {
            events =
                events xor eventType
        }
    }

    override fun toString(): String {
        return "  hasCalculatedAccuracy=" + hasCalculatedAccuracy +
                ", mCalculatedDistance=" + calculatedDistance +
                ", Prev loc latitude=" + prevLatitude +
                ", Prev loc longitude=" + prevLongitude +
                ", Prev horizontalAccuracyMeters=" + horizontalAccuracyMeters
    }
}
