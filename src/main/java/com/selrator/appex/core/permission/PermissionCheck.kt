package com.selrator.appex.core.permission

/**
 * Checks the state of the required permissions.
 */
interface PermissionCheck {

    /**
     * The permissions that are required by this SDK
     */
    val requiredPermissions: List<String>

    /**
     * true if the AppEx has all of the permissions it needs
     */
    fun hasRequiredPermissions(): Boolean

    /**
     * Check to to see if all of the required permissions are granted
     * Async version
     */
    fun hasRequiredPermissionsAsync(listener: (hasRequiredPermissions: Boolean) -> Unit)

    /**
     * A list of any missing permissions.
     */
    fun missingPermissions(): List<String>
}
