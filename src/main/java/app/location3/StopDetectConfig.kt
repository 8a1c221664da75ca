package app.location3

import com.ixtaren.internal.api.types.StopDetect

/** How stops are detected: how often a location is asked for and, once known, the thresholds. */
class StopDetectConfig {
    var pollingIntervalSeconds: Long = 60
    var stopDetect: StopDetect? = null
}
