package com.ixtaren.internal.api.types

/** What woke the SDK to handle a location. */
enum class BackgroundWakeupSource {
    FOREGROUND_SERVICE,
    ACTIVITY_TRANSITION
}
