/*
 * Holds the default message type for logging packet metadata.
 */
package com.selrator.appex.logging.http.request

const val ARITY_LOGGING_MESSAGE_TYPE = "MB-APX-LOG-MSG0001"
