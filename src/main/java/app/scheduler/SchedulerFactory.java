package app.scheduler;

import app.backends.BackendRegistry;
import app.guard.Synchronizer;
import app.inject.Provider;
import app.store.EventStore;
import app.work.HttpException;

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
     * Provides the {@code HttpException} used to handle work scheduling.
     */
    public final Provider<HttpException> workSchedulerProvider;

    /**
     * Provides the {@code EventStore} to store and retrieve event data.
     */
    public final Provider<EventStore> eventStoreProvider;

    /**
     * Provides the {@code Synchronizer}.
     */
    public final Provider<Synchronizer> synchronizerProvider;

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
            Provider<HttpException> workSchedulerProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<Synchronizer> synchronizerProvider) {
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
            Provider<HttpException> workSchedulerProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<Synchronizer> synchronizerProvider) {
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
            HttpException workScheduler,
            EventStore eventStore,
            Synchronizer synchronizer) {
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
