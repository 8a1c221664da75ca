/*
 * Holds one sdkData string, serialized under that name, which starts empty and is read and
 * replaced whole.
 */
package com.selrator.coreengine.beans;

import com.google.gson.annotations.SerializedName;

public class CoreEngineMetaData {
    @SerializedName("sdkData")
    private String sdkData = "";

    public String getSdkData() {
        return this.sdkData;
    }

    public void setSdkData(String sdkData) {
        this.sdkData = sdkData;
    }
}
