package app.scheduler;

import android.content.Context;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

/**
 * The {@code BackendFactory} class is a factory implementation for creating instances of
 * {@link WorkScheduler}.
 *
 * <p>This class implements Dagger's {@link Factory} to supply the required
 * dependencies and provide a new instance of the {@code WorkScheduler} backend.
 */
public final class BackendFactory implements Factory<WorkScheduler> {

    /**
     * The provider for Android context.
     */
    public final Provider<Context> contextProvider;

    /**
     * The provider for event store management.
     */
    public final Provider<EventStore> eventStoreProvider;

    /**
     * The provider for scheduler configuration.
     */
    public final Provider<SchedulerConfig> configProvider;

    /**
     * The provider for the clock.
     */
    public final Provider<Clock> clockProvider;

    /**
     * Constructs a {@code BackendFactory}.
     *
     * @param contextProvider the provider for Android context
     * @param eventStoreProvider the provider for event store
     * @param configProvider the provider for scheduler configuration
     * @param clockProvider the provider for the clock
     */
    public BackendFactory(
            Provider<Context> contextProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<SchedulerConfig> configProvider,
            Provider<Clock> clockProvider) {
        // Only the providers are stored, and nothing is resolved until get() is called.
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * Creates a new instance of {@code BackendFactory}.
     *
     * @param contextProvider the provider for Android context
     * @param eventStoreProvider the provider for event store
     * @param configProvider the provider for scheduler configuration
     * @param clockProvider the provider for the clock
     * @return a new {@code BackendFactory} instance
     */
    public static BackendFactory create(
            Provider<Context> contextProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<SchedulerConfig> configProvider,
            Provider<Clock> clockProvider) {
        // A static entry point that behaves the same as the constructor, taking its arguments in
        // the same order.
        return new BackendFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
    }

    /**
     * Static method to provide an instance of {@code WorkScheduler}.
     *
     * @param context the application context
     * @param eventStore the event store for managing data
     * @param scheduler the scheduler configuration
     * @param clock the clock
     * @return an instance of {@code WorkScheduler}
     */
    public static WorkScheduler provideBackend(
            Context context, EventStore eventStore, SchedulerConfig scheduler, Clock clock) {
        // A null backend from the module fails here with a NullPointerException carrying this
        // message, so callers never receive null.
        return Preconditions.checkNotNull(
                BackendModule.provideBackend(context, eventStore, scheduler, clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates and returns an instance of {@code WorkScheduler}.
     *
     * @return an instance of {@code WorkScheduler}
     */
    @Override
    public WorkScheduler get() {
        // Every call resolves all four providers and returns a new backend. The clock is still
        // resolved even though BackendModule does not use it, so its provider must be able to
        // supply one.
        return provideBackend(
                contextProvider.get(),
                eventStoreProvider.get(),
                configProvider.get(),
                clockProvider.get());
    }
}
