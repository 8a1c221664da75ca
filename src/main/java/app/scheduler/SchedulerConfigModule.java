package app.scheduler;

import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

/**
 * Holds the method that creates the scheduling configuration.
 */
public abstract class SchedulerConfigModule {

    /**
     * Provides a {@link SchedulerConfig} instance based on the provided {@link Clock} instance.
     *
     * @param clock an instance of {@link Clock} used for time-based configuration
     * @return a {@link SchedulerConfig} instance
     */
    public static SchedulerConfig provideSchedulerConfig(Clock clock) {
        // Uses the library's default scheduling configuration, with the clock as the only input
        // that varies.
        return SchedulerConfig.getDefault(clock);
    }
}
