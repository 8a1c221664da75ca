package com.ixtaren.internal.api.types

/** How a stop was detected. */
enum class StopDetectionAlgorithm {
    SPEED,
    EMA
}
