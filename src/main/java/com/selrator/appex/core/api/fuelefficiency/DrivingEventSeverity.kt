package com.selrator.appex.core.api.fuelefficiency

/**
 * Constant names are the serialized values, so renaming one changes what is read and written.
 */
enum class DrivingEventSeverity {
    HARD,
    EXTREME,
    VERY_EXTREME,
    NOT_APPLICABLE, //For events that are not tagged with severity
    UNKNOWN
}
