package com.selrator.coreengine.constants;

/**
 * Trip termination ids.
 */
public class CoreEngineTerminationId {
    /**
     * Marks a termination id that has not been set yet, as distinct from INVALID and VALID.
     */
    public static final int DEFAULT = -1;

    /**
     * A trip can only be terminated and considered valid if the termination id and termination type
     * are both valid.
     * The trip termination id possible values are:
     */
    public static final int INVALID = 0;
    public static final int VALID = 1;
}
