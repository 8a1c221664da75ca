package app.scheduler;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

/**
 * The {@code BackendModule} class holds the method that creates the work scheduler.
 *
 * <p>It provides the `WorkScheduler` instance configured with the
 * context, event store and scheduler configuration.
 */
public abstract class BackendModule {

    /**
     * Provides an instance of {@code WorkScheduler} configured with necessary dependencies.
     *
     * @param context the application context
     * @param schemaManager the event store
     * @param config the scheduler configuration
     * @param clock not used
     * @return an instance of {@code WorkScheduler} configured with the given dependencies
     */
    public static WorkScheduler provideBackend(
            Context context, EventStore schemaManager, SchedulerConfig config, Clock clock) {
        // The clock argument is accepted but not passed on, so the backend is built from the
        // context, the store and the config only.
        return new JobInfoScheduler(context, schemaManager, config);
    }
}
