/*
 * Names the two ways sensor updates can be delivered: by broadcast or by callback.
 */
package com.selrator.coreengine.obfuscated;

public enum SensorDeliveryMode {
    BROADCAST,
    CALLBACK;
}
