package app.scheduler;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

/**
 * Provides a factory for creating instances of DefaultScheduler with the necessary dependencies.
 *
 * <p>This class is an implementation of the {@code Factory<DefaultScheduler>}
 * that injects all required dependencies for the {@code DefaultScheduler}.
 */
public final class SchedulerFactory implements Factory<DefaultScheduler> {

    /**
     * Provides the {@code Executor} to manage thread execution for the scheduler.
     */
    public final Provider<Executor> executorProvider;

    /**
     * Provides the {@code BackendRegistry} to look up backends.
     */
    public final Provider<BackendRegistry> registryProvider;

    /**
     * Provides the {@code WorkScheduler} used to handle work scheduling.
     */
    public final Provider<WorkScheduler> workSchedulerProvider;

    /**
     * Provides the {@code EventStore} to store and retrieve event data.
     */
    public final Provider<EventStore> eventStoreProvider;

    /**
     * Provides the {@code SynchronizationGuard}.
     */
    public final Provider<SynchronizationGuard> synchronizerProvider;

    /**
     * Constructs a new {@code SchedulerFactory} with the specified providers.
     *
     * @param executorProvider provides the executor for task execution
     * @param registryProvider provides the backend registry
     * @param workSchedulerProvider provides the work scheduler for executing tasks
     * @param eventStoreProvider provides the event store for data persistence
     * @param synchronizerProvider provides the synchronizer
     */
    public SchedulerFactory(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> registryProvider,
            Provider<WorkScheduler> workSchedulerProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<SynchronizationGuard> synchronizerProvider) {
        // Only the providers are kept, and no dependency is resolved until get() is called. This
        // lets the factory exist before any of its dependencies are available.
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.synchronizerProvider = synchronizerProvider;
    }

    /**
     * Creates a new instance of {@code SchedulerFactory} using the specified providers.
     *
     * @param executorProvider provides the executor for task execution
     * @param registryProvider provides the backend registry
     * @param workSchedulerProvider provides the work scheduler for executing tasks
     * @param eventStoreProvider provides the event store for data persistence
     * @param synchronizerProvider provides the synchronizer
     * @return a new instance of {@code SchedulerFactory}
     */
    public static SchedulerFactory create(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> registryProvider,
            Provider<WorkScheduler> workSchedulerProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<SynchronizationGuard> synchronizerProvider) {
        // A static entry point that behaves the same as calling the constructor with the same five
        // providers in the same order.
        return new SchedulerFactory(
                executorProvider,
                registryProvider,
                workSchedulerProvider,
                eventStoreProvider,
                synchronizerProvider);
    }

    /**
     * Creates a new {@code DefaultScheduler} instance with the specified dependencies.
     *
     * @param executor the executor for executing tasks
     * @param backendRegistry the backend registry
     * @param workScheduler the scheduler for managing work execution
     * @param eventStore the event store for storing events
     * @param synchronizer the synchronizer
     * @return a new instance of {@code DefaultScheduler}
     */
    public static DefaultScheduler newInstance(
            Executor executor,
            BackendRegistry backendRegistry,
            WorkScheduler workScheduler,
            EventStore eventStore,
            SynchronizationGuard synchronizer) {
        // Builds a scheduler straight from already resolved dependencies without using any
        // provider. Each call creates a new DefaultScheduler, and argument order must match its
        // constructor.
        return new DefaultScheduler(executor, backendRegistry, workScheduler, eventStore, synchronizer);
    }

    /**
     * Provides a new instance of {@code DefaultScheduler}.
     *
     * @return the new instance of {@code DefaultScheduler}
     */
    @Override
    public DefaultScheduler get() {
        // Every call resolves all five providers again and returns a new DefaultScheduler, so
        // nothing is cached here. Provider order must match newInstance: executor, registry, work
        // scheduler, event store, then synchronizer. A swapped pair of providers would still
        // compile only where the types coincide.
        return newInstance(
                executorProvider.get(),
                registryProvider.get(),
                workSchedulerProvider.get(),
                eventStoreProvider.get(),
                synchronizerProvider.get());
    }
}
