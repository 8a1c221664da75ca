package com.ixtaren.internal.api.types

/** How far the app may read the location. */
enum class LocationAuthorization {
    NONE,
    FOREGROUND,
    BACKGROUND
}
