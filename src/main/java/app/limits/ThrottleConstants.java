/*
 * A zero starting count and a 26-hour span in milliseconds, 93,600,000.
 */
package app.limits;

import java.util.concurrent.TimeUnit;

public abstract class ThrottleConstants {
   public static final int INITIAL_COUNT = 0;
   public static final long WINDOW_MILLIS = TimeUnit.HOURS.toMillis(26L);
}
