package com.selrator.accelerationevent.detection

/**
 * Mutable holder for one trigger's speed, timing, flag and position values, with every field
 * defaulting to zero or false until set. EventInfoBuilder reads its speedLimit, coordinates,
 * distance and confidence, and EventPayloadBuilder reads its endTime.
 */
class TriggerSample {
    var maxSpeed: Float = 0f
    var accuracy: Float = 0f
    var avgSpeed: Float = 0f
    var startSpeed: Float = 0f
    var endSpeed: Float = 0f
    var speedDelta: Float = 0f
    var isMoving: Boolean = false
    var startTime: Long = 0L
    var endTime: Long = 0L
    var isStart: Boolean = false
    var isStop: Boolean = false
    var isSignificant: Boolean = false
    var isValid: Boolean = false
    var isCorrected: Boolean = false
    var startOffset: Long = 0L
    var endOffset: Long = 0L
    var speedLimit: Float = 0f
    var heading: Float = 0f
    var startLatitude: Double = 0.0
    var startLongitude: Double = 0.0
    var endLatitude: Double = 0.0
    var endLongitude: Double = 0.0
    var distance: Float = 0f
    var confidence: Float = 0f
}
