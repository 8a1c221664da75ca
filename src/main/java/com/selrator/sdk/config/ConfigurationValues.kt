/*
 * Supplies one string for release builds and one for debug builds.
 */
package com.selrator.sdk.config

interface ConfigurationValues {
    fun release(): String
    fun debug(): String
}
