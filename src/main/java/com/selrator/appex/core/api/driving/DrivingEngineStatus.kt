/*
 * Maps integer engine mode ids to a status enum, with UNKNOWN as the fallback for any unlisted
 * value.
 */
package com.selrator.appex.core.api.driving

private const val ENGINE_MODE_UNKNOWN = -1

private const val ENGINE_MODE_IDLE = 0

private const val ENGINE_MODE_DRIVING = 1

private const val ENGINE_MODE_SHUTDOWN = 3

enum class DrivingEngineStatus(internal val drivingEngineStatusId: Int) {
    UNKNOWN(ENGINE_MODE_UNKNOWN),

    IDLE(ENGINE_MODE_IDLE),

    DRIVING(ENGINE_MODE_DRIVING),

    SHUTDOWN(ENGINE_MODE_SHUTDOWN);

    companion object {

        /**
         * Returns the [DrivingEngineStatus] for the supplied id
         *
         * @param driveEngineStatus The id to match
         */
        fun fromInt(driveEngineStatus: Int?): DrivingEngineStatus {
            // Null and unlisted ids such as 2 or -1 all give UNKNOWN; these literals must stay in
            // step with the private constants above.
            return when (driveEngineStatus) {
                0 -> IDLE
                1 -> DRIVING
                3 -> SHUTDOWN
                else -> UNKNOWN
            }
        }
    }
}
