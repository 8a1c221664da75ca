package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.KeepAliveEventConfig;

/**
 * Tracks how long drive detection has been running, and determines
 * if it has timed out.
 */
public class DetectionTimeoutTracker {

    private final long timeoutMillis;
    private long detectionStartTime = 0;

    public DetectionTimeoutTracker() {
        // Get the configuration for the keepAlive event.
        KeepAliveEventConfig keepAliveEvent = RemoteConfigUtil.getEventConfigOrDefault(
                "keepAlive",
                KeepAliveEventConfig.class
        );

        // Example: foregroundTimeoutSeconds 300 gives 300000 ms. The 1000L keeps the
        // multiplication in long arithmetic.
        timeoutMillis = keepAliveEvent.getForegroundTimeoutSeconds() * 1000L;
    }

    /**
     * Determines whether or not drive detection has timed out because
     * it ran for too long. The first call records the start time.
     * @param sampleTime The time (in milliseconds) of the sample.
     * @return If the detection has timed out.
     */
    public boolean hasTimedOut(long sampleTime) {
        // Zero means not started, so a sample at time 0 never starts tracking. Elapsed time
        // exactly equal to the timeout counts as timed out.
        if (detectionStartTime != 0 && sampleTime - detectionStartTime >= timeoutMillis) {
            CoreLogger.logVerbose(true, "DDT", "hasDetectionTimedOut", "Drive detection has timeout out!!");
            return true;
        }
        else if (detectionStartTime == 0) {
            detectionStartTime = sampleTime;
        }
        return false;
    }
}
