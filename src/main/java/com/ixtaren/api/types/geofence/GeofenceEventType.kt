package com.ixtaren.api.types.geofence

/** What the user did at a geofence. */
enum class GeofenceEventType {
    ENTRANCE,
    DWELL,
    EXIT
}
