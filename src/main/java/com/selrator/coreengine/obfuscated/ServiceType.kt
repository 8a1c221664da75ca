/*
 * The single service kind is the drive detection foreground service.
 */
package com.selrator.coreengine.obfuscated

enum class ServiceType {
    DRIVE_DETECTION_FOREGROUND_SERVICE
}
