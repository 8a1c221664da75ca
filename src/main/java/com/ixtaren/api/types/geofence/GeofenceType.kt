package com.ixtaren.api.types.geofence

/** What a geofence is drawn around. */
enum class GeofenceType {
    VENUE,
    CATEGORY,
    CHAIN,
    POLYGON
}
