/*
 * Groups raw engine event codes into event kinds. Several codes collapse into one kind, so a type
 * cannot be turned back into a single code. For example, 3, 401 and 10401 all give SPEEDING; 201
 * and 202 give COLLISION; 10103 and 103 give PHONE_MOVEMENT.
 */
package com.selrator.appex.core.api.driving

enum class DrivingEventType {

    BRAKING,
    ADVANCED_BRAKING,
    ACCELERATION,
    ADVANCED_ACCELERATION,
    SPEEDING,
    PHONE_LOCKED,
    PHONE_UNLOCKED,
    COLLISION,
    PHONE_MOVEMENT,
    PHONE_USAGE,
    INCOMING_CALL,
    OUTGOING_CALL,
    UNKNOWN,
    ;

    companion object {
        /**
         * Any code without a branch, such as 0 or a negative value, returns UNKNOWN instead of
         * throwing.
         */
        fun from(code: Int): DrivingEventType {

            return when (code) {
                BRAKING_CODE -> BRAKING
                ADVANCED_BRAKING_CODE -> ADVANCED_BRAKING
                ACCELERATION_CODE -> ACCELERATION
                ADVANCED_ACCELERATION_CODE -> ADVANCED_ACCELERATION
                SPEEDING_CODE -> SPEEDING
                SPEEDING_ALT_CODE -> SPEEDING
                TRUE_SPEEDING_CODE -> SPEEDING
                COLLISION_CODE -> COLLISION
                COLLISION_AMD_CODE -> COLLISION
                PHONE_MOVEMENT_CODE -> PHONE_MOVEMENT
                PHONE_USAGE_CODE -> PHONE_USAGE
                PHONE_LOCKED_CODE -> PHONE_LOCKED
                PHONE_UNLOCKED_CODE -> PHONE_UNLOCKED
                PHONE_MOVEMENT_ALT_CODE -> PHONE_MOVEMENT
                PHONE_USAGE_ALT_CODE -> PHONE_USAGE
                INCOMING_CALL_CODE -> INCOMING_CALL
                OUTGOING_CALL_CODE -> OUTGOING_CALL
                else -> UNKNOWN
            }
        }
    }
}
