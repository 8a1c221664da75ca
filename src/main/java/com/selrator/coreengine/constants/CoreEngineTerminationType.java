package com.selrator.coreengine.constants;

/**
 * Trip termination types.
 */
public class CoreEngineTerminationType {

    /**
     * The process was not responding.
     */
    public static final int REASON_ANR = -11;

    /**
     * A trip can only be terminated and considered valid if the termination id and termination type
     * are both valid.
     * The possible values for trip termination reasons are:
     *
     * Device crashed or removed from power
     */
    public static final int REASON_CRASH = -12;

    /**
     * The process crashed in native code.
     */
    public static final int REASON_CRASH_NATIVE = -13;

    /**
     * The Android system was unable to provide the minimum set of functional requirements to the SDK
     */
    public static final int REASON_DEPENDENCY_DIED = -14;

    /**
     * The Android system terminated the SDK because of excessive resource usage in the foreground.
     */
    public static final int REASON_EXCESSIVE_RESOURCE_USAGE = -15;

    /**
     * The process terminated itself.
     */
    public static final int REASON_EXIT_SELF = -16;

    /**
     * The process was terminated by the cached process freezer.
     */
    public static final int REASON_FREEZER = -17;

    /**
     * The process experienced an error during initialization.
     */
    public static final int REASON_INITIALIZATION_FAILURE = -18;

    /**
     * The process was terminated due to system-imposed restrictions in low memory conditions
     */
    public static final int REASON_LOW_MEMORY = -19;

    /**
     * Android cited a processing error other than those already listed.
     */
    public static final int REASON_OTHER = -20;

    /**
     * A change in permission caused capabilities to be revoked
     */
    public static final int REASON_PERMISSION_CHANGE = -21;

    /**
     * The process was killed by a signal.
     */
    public static final int REASON_SIGNALED = -22;

    /**
     * The reason for termination was undetermined
     */
    public static final int REASON_UNKNOWN = -23;

    /**
     * The process was programmatically terminated by a user
     */
    public static final int REASON_USER_REQUESTED = -24;

    /**
     * The process was terminated by the user
     */
    public static final int REASON_USER_STOPPED = -25;

    /**
     * Unknown termination type
     */
    public static final int UNKNOWN = -1;

    /**
     * Battery is low
     */
    public static final int BATTERY_LOW = 0;

    /**
     * The location is disabled
     */
    public static final int LOCATION_DISABLED = 1;

    /**
     * The app has been killed by the user using app management
     */
    public static final int APP_KILLED_BY_USER = 2;

    /**
     * Speed is below minimum configurable threshold value
     */
    public static final int SPEED_BELOW_MINIMUM = 3;

    /**
     * Toggling the location permission
     */
    public static final int LOCATION_INTERRUPT = 7;

    /**
     * System Time changes
     */
    public static final int SYSTEM_TIME_CHANGE_INTERRUPT = 5;

    /**
     * Non-driving activity detected
     */
    public static final int NON_DRIVING_ACTIVITY = 14;

    /**
     * Maximum limit has been reached for distance or time of a trip
     */
    public static final int MAX_TRIP_DISTANCE_OR_TIME_REACHED = 10;

    /**
     * Trip stopped by the user through the SDK API.
     */
    public static final int TRIP_STOPPED_BY_USER = 12;

    /**
     * The location mode is not supported
     */
    public static final int UNSUPPORTED_LOCATION_MODE = 16;

    /**
     * Manually change to Airplane mode
     */
    public static final int AIRPLANE_MODE_DETECTED_MANUAL = 23;

    /**
     * Generic Termination constructor
     */
    public CoreEngineTerminationType() {
    }

}
