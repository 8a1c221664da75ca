package com.ixtaren.internal.network

/** Why a call to the SDK's server gave no result. */
enum class FoursquareError {
    NETWORK_UNAVAILABLE,
    NOT_AUTHORIZED,
    CLIENT_ERROR,
    SERVER_ERROR
}
