/*
 * Describes a sensor error as an integer code plus a string-keyed map of extra details, with the
 * given description stored under LocalizedDescription.
 */
package com.selrator.sensor.beans;

import java.util.HashMap;
import java.util.Map;

public class SensorError {

    private int errorCode;

    private Map<String, Object> additionalInfo = new HashMap<>();

    private boolean isWarning = false;

    public SensorError(int code, String desc) {
        errorCode = code;
        addAdditionalInfo("LocalizedDescription", desc);
    }

    /**
     * HashMap.put replaces any earlier value for a repeated key, including LocalizedDescription;
     * getAdditionalInfo returns this same map.
     */
    public void addAdditionalInfo(String key, Object value) {
        additionalInfo.put(key, value);
    }

    /**
     * @return the additionalInfo
     */
    public Map<String, Object> getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * @return the errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

}
