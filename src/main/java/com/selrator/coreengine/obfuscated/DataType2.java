/*
 * Enumerates kinds of data, each tied to a fixed integer code given to the constructor; no
 * constant uses code 4.
 */
package com.selrator.coreengine.obfuscated;

/**
 * To specify the data type
 */
public enum DataType2 {
    PRIVACY(1),

    TRIP_SUMMARY(2),

    COMMON_EVENT_PAYLOAD(3),

    DEBUG_RAW_DATA(5),

    INTERNAL_CONFIG(6),

    LOG_FILE(7),

    HEARTBEAT(8),

    EVENT_FILE(9);

    private int code;

    DataType2(int value) {
        this.code = value;
    }
}
