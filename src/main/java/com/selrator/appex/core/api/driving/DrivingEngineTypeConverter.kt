package com.selrator.appex.core.api.driving

/**
 * Holds no state. Each function only forwards to the enum's own lookup, so the mapping rules live
 * in those enums.
 */
public object DrivingEngineTypeConverter {

    /**
     * Converts an integer code to a corresponding [SensorType] value.
     *
     * @param code The integer code representing the sensor type.
     * @return The corresponding [SensorType] enum value.
     */
    public fun toSensorType(code: Int): SensorType {
        // Adds no fallback of its own, so an unmatched code is handled by SensorType.fromCode
        // alone.
        return SensorType.fromCode(code)
    }

    /**
     * Converts an integer error code into the corresponding [DrivingError.ErrorType] enum value.
     *
     * @param code The integer code representing the error type.
     * @return The corresponding [DrivingError.ErrorType] enum value for the given code.
     */
    public fun toErrorType(code: Int): DrivingError.ErrorType {
        return DrivingError.ErrorType.fromCode(code)
    }

    /**
     * Converts a string representation of an error category into the corresponding
     * [DrivingError.ErrorCategory] enum value.
     *
     * @param category The string representation of the error category.
     * @return The corresponding [DrivingError.ErrorCategory] enum value for the given category.
     */
    public fun toErrorCategory(category: String): DrivingError.ErrorCategory {
        return DrivingError.ErrorCategory.fromCategory(category)
    }

    /**
     * Converts an integer code to the corresponding [DrivingEngineTripInfo.TerminationType] value.
     *
     * Returns the matching enum value based on the provided code. If no match is found,
     * it defaults to [DrivingEngineTripInfo.TerminationType.UNKNOWN].
     *
     * @param code The integer code to convert. Nullable.
     * @return The [DrivingEngineTripInfo.TerminationType] value corresponding to the code,
     *         or null if the code is null.
     */
    public fun toTerminationType(code: Int?): DrivingEngineTripInfo.TerminationType? {
        // Null stays null instead of becoming UNKNOWN, so callers can tell a missing code from an
        // unmatched one. Null gives null and 5 gives UNKNOWN.
        return code?.let { DrivingEngineTripInfo.TerminationType.fromCode(it) }
    }

    /**
     * Converts an integer code to the corresponding [DrivingEngineTripInfo.TerminationReason] value.
     *
     * Returns the matching enum value based on the provided code. If no match is found,
     * it defaults to [DrivingEngineTripInfo.TerminationReason.UNKNOWN].
     *
     * @param code The integer code to convert. Nullable.
     * @return The [DrivingEngineTripInfo.TerminationReason] value corresponding to the code,
     *         or null if the code is null.
     */
    public fun toTerminationReason(code: Int?): DrivingEngineTripInfo.TerminationReason? {
        // The split is the same as for termination type: null gives null, 41 gives
        // LOW_DEVICE_STORAGE_OR_MEMORY and 99 gives UNKNOWN.
        return code?.let { DrivingEngineTripInfo.TerminationReason.fromCode(it) }
    }
}
