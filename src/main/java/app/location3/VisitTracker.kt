package app.location3

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.Visit

/** Turns a detected stop into a visit, and a departure into the visit's end. */
interface VisitTracker {
    fun onStopDetected(location: FoursquareLocation, logEntry: PilgrimLogEntry, requiredListener: PilgrimEngine.UpdateListener, detectionAlgorithm: StopDetectionAlgorithm): Visit?

    fun onVisitDeparted(currentVisit: Visit, location: FoursquareLocation, stateProvider: String, logEntry: PilgrimLogEntry): Boolean
}
