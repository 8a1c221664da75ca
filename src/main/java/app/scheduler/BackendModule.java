package app.scheduler;

import android.content.Context;

import app.store.EventStore;
import app.time.Clock;
import app.work.DefaultTransportBackend;
import app.work.HttpException;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

/**
 * The {@code BackendModule} class holds the method that creates the work scheduler.
 *
 * <p>It provides the `HttpException` instance configured with the
 * context, event store and scheduler configuration.
 */
public abstract class BackendModule {

    /**
     * Provides an instance of {@code HttpException} configured with necessary dependencies.
     *
     * @param context the application context
     * @param schemaManager the event store
     * @param config the scheduler configuration
     * @param clock not used
     * @return an instance of {@code HttpException} configured with the given dependencies
     */
    public static HttpException provideBackend(
            Context context, EventStore schemaManager, SchedulerConfig config, Clock clock) {
        // The clock argument is accepted but not passed on, so the backend is built from the
        // context, the store and the config only.
        return new DefaultTransportBackend(context, schemaManager, config);
    }
}
