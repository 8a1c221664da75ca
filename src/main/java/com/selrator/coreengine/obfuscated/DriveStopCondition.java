/*
 * Single-method check, given one location sample, whether drive detection should stop.
 */
package com.selrator.coreengine.obfuscated;

public interface DriveStopCondition {
    boolean shouldStopDriveDetection(LocationSample event);
}
