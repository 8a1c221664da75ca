/*
 * Gson stores the timestamp under the JSON key "ts" and the permission state code under
 * "permState". The class exposes only setters.
 */
package com.selrator.coreengine.obfuscated;

public class PermissionState {

    @com.google.gson.annotations.SerializedName("ts")
    private long timestamp;
    @com.google.gson.annotations.SerializedName("permState")
    private int permState;

    public void setPermState(int permState) {
        this.permState = permState;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
