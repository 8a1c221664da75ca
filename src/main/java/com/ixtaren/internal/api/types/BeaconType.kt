package com.ixtaren.internal.api.types

/** The kinds of beacon frames the SDK reports. */
enum class BeaconType {
    IBEACON,
    ALTBEACON,
    EDDYSTONE_UID,
    EDDYSTONE_URL,
    RUUVITAG
}
