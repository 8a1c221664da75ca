/*
 * Adds no behaviour of its own and passes the three axis values and both timestamps straight to
 * MotionSample2.
 */
package com.selrator.coreengine.obfuscated;

public class MotionSample extends MotionSample2 {
    public MotionSample(float x, float y, float z, long deviceTime, long receivedTimeNs) {
        super(x, y, z, deviceTime, receivedTimeNs);
    }
}
