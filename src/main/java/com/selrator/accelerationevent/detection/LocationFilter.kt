/*
 * Provides two predicates over a queue of location fixes, one for accuracy and one for speed.
 */
package com.selrator.accelerationevent.detection

import com.selrator.commonevent.beans.LocationData
import java.util.Queue

internal object LocationFilter {

    /**
     * An accuracy larger than the limit fails while an equal one passes; an empty window returns
     * true.
     */
    fun allAccuracyWithin(locationWindow: Queue<LocationData>, minAccuracy: Float): Boolean {
        return locationWindow.none { it.accuracy > minAccuracy }
    }

    /**
     * Uses a strictly greater comparison; an empty window returns false.
     */
    fun anySpeedAbove(locationWindow: Queue<LocationData>, speedMetersPerSec: Float): Boolean {
        return locationWindow.any { it.speed > speedMetersPerSec }
    }
}
