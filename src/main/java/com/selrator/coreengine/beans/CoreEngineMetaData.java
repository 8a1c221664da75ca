package com.selrator.coreengine.beans;

import jj.c_2;

/**
 * Holds a single SDK data string, which starts empty rather than null.
 */
public class CoreEngineMetaData {
    @c_2("sdkData")
    private String sdkData = "";

    public String getSdkData() {
        return this.sdkData;
    }

    public void setSdkData(String sdkData) {
        this.sdkData = sdkData;
    }
}
