package com.selrator.coreengine.constants;

/**
 *
 * Class to Declare Event Types specific to driving event
 *
 */
public class CoreEngineEventType {

    /* Speeding is generated when the compliance mechanism detects that the vehicle is exceeding the posted speed limit,
    in excess of a configured threshold, over a configured duration
    */
    public static final int SPEEDING = 3;

    /* Acceleration is generated when the vehicle accelerates past a configurable threshold
    and exceeds the configurable number of continuous seconds this corresponds to harsh acceleration
    */
    public static final int ACCELERATION = 2;
    /* Braking is the inverse of acceleration and is generated when the vehicle decelerates past a threshold and
    exceeds the number of continuous seconds to create a braking event */
    public static final int BRAKING = 1;

    /* For AMD SDK Calling Acceleration with opposite acceleration sign. */
    public static final int ACCELERATION_AMD = 11;

    /* For AMD SDK Calling Braking with opposite acceleration sign. */
    public static final int BRAKING_AMD = 12;

    /* Collision for AMD SDK*/
    public static final int COLLISION_AMD = 202;

    /**
     * An event which is generated when the phone becomes static, as determined by the SDK.
     */
    public static final int PHONE_LOCKED = 101;

    /**
     * An event which is generated when the phone starts moving immediately after being static, as determined by the SDK.
     */
    public static final int PHONE_UNLOCKED = 102;

    /**
     * An event which is generated when the phone transitions from being static, to constant or sporadic movement.
     */
    public static final int PHONE_MOVEMENT = 103;

    /**
     * An event which continuously fires at configured intervals while the phone is in motion, as determined by the SDK.
     * This event stops firing once the phone becomes static.
     */
    public static final int PHONE_USAGE = 104;

    /**
     * Internal debugging event which informs about a wakeup by geofence.
     */
    public static final int WAKEUP_GEOFENCE = 501;

    /**
     * Internal debugging event which informs about a wakeup by transition.
     */
    public static final int WAKEUP_TRANSITION = 550;

    /**
     * Internal debugging event which informs about a wakeup by activity.
     */
    public static final int WAKEUP_ACTIVITY = 551;

    /**
     * Generic event constructor
     */
    public CoreEngineEventType() {
    }
}
