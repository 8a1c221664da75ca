/*
 * Maps logging levels to their string values and back.
 */
package com.selrator.appex.logging

enum class LoggingLevel(val webValue: String) {
    MINIMAL("minimal"),
    VERBOSE("verbose"),
    EXCEPTIONS_ONLY("exceptions");

    companion object {

        /**
         * Matching is case-sensitive, and any unrecognised string falls back to MINIMAL.
         */
        fun fromString(webValue: String) = when (webValue) {
            "verbose" -> VERBOSE
            "exceptions" -> EXCEPTIONS_ONLY
            else -> MINIMAL
        }
    }
}
