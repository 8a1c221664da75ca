package com.selrator.coreengine.obfuscated;

/**
 * Tells which event types carry their duration in seconds. The common-event modules (collision,
 * harsh acceleration and braking) report types from 200 up with durations in seconds; the kernel's
 * and the phone-use processors' events (types below 200) measure theirs in milliseconds.
 */
public class EventTypeHelper {

    public static boolean isDurationInSeconds(int eventType) {
        return eventType >= 200;
    }

    private EventTypeHelper() {}
}
