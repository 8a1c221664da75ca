package com.selrator.coreengine.obfuscated;

/**
 * Serialized under the short JSON keys "ts" and "permState".
 */
public class PermissionState {

    @JsonNames.JsonName("ts")
    private long timestamp;
    @JsonNames.JsonName("permState")
    private int permState;

    public void setPermState(int permState) {
        this.permState = permState;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
