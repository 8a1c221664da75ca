package app.clock;

/**
 * A utility class for time-related operations.
 */
public abstract class Timing {

    /**
     * Calculates elapsed time in milliseconds between a start timestamp and an end timestamp.
     *
     * @param start the start timestamp in milliseconds
     * @param end the end timestamp in milliseconds
     * @param updated bit mask; if bit 0 is set, the current time is used instead of end
     * @return the elapsed time in milliseconds
     */
    public static long elapsedMillis(long start, long end, int updated) {
        // Only bit 0 of updated matters. For example, start 1000 and end 1500 give 500 with
        // updated 0, while updated 1 ignores end.
        long calculatedEnd = (updated & 1) != 0 ? System.currentTimeMillis() : end;
        return calculatedEnd - start;
    }
}
