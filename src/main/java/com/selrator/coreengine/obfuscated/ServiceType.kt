package com.selrator.coreengine.obfuscated

/**
 * Only one service type is defined here.
 */
internal enum class ServiceType {
    DRIVE_DETECTION_FOREGROUND_SERVICE
}
