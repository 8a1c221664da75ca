package app.scheduler;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.EventInternal;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * A default implementation of the Scheduler interface.
 *
 * <p>This class provides logic for scheduling and processing TransportContext objects.
 */
public class DefaultScheduler implements Scheduler {

    /**
     * Logger instance for logging messages.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    /**
     * An Executor instance for executing scheduled tasks.
     */
    public final Executor executor;

    /**
     * Looks up transport backends by name.
     */
    public final BackendRegistry backendRegistry;

    /**
     * The work scheduler instance for handling scheduling logic.
     */
    public final WorkScheduler workScheduler;

    /**
     * An instance of EventStore, which handles storage of events.
     */
    public final EventStore eventStore;

    /**
     * A SynchronizationGuard instance that runs the persisting step.
     */
    public final SynchronizationGuard synchronizer;

    /**
     * Constructs a new DefaultScheduler with the given dependencies.
     *
     * @param executor Executor for scheduling tasks.
     * @param backendRegistry Registry of transport backends.
     * @param workScheduler Responsible for scheduling work logic.
     * @param eventStore Stores and manages events.
     * @param synchronizer Runs the persisting step.
     */
    public DefaultScheduler(
            Executor executor,
            BackendRegistry backendRegistry,
            WorkScheduler workScheduler,
            EventStore eventStore,
            SynchronizationGuard synchronizer) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.synchronizer = synchronizer;
    }

    /**
     * Schedules a request for a given TransportContext and EventInternal.
     * Executes the logic within the executor.
     *
     * @param request The TransportContext to be scheduled.
     * @param callback The EventInternal event to process.
     * @param died The callback to handle completion or failure.
     */
    @Override
    public void schedule(final TransportContext request, final EventInternal callback, final TransportScheduleCallback died) {
        // Returns at once, and lookup, persistence and the callback all run on the executor.
        // Arguments are passed in scheduleEvent's order: request, completion callback, then event.
        // Callers must not expect the event to be stored when this returns.
        executor.execute(() -> this.scheduleEvent(request, died, callback));
    }

    /**
     * Handles the logic to schedule a TransportContext with a TransportScheduleCallback and EventInternal.
     * If the backend is not registered, an error is logged and the callback handles the exception.
     *
     * @param request The TransportContext to be scheduled.
     * @param callback The callback to handle completion or failure.
     * @param death The EventInternal event to process.
     */
    private void scheduleEvent(
            final TransportContext request, final TransportScheduleCallback callback, final EventInternal death) {
        try {
            // The backend is chosen by the request's backend name. An unknown name ends in an
            // IllegalArgumentException handed to the callback, not thrown.
            TransportBackend backend = backendRegistry.get(request.getBackendName());
            if (backend == null) {
                // Backend not found, log and invoke failure callback
                String msg = String.format("Transport backend '%s' is not registered", request.getBackendName());
                LOGGER.warning(msg);
                callback.onSchedule(new IllegalArgumentException(msg));
            } else {
                // Process event and schedule work
                EventInternal processedEvent = backend.decorate(death);
                // Persisting and scheduling happen together inside runCriticalSection. The
                // decorated event, not the original, is what gets persisted.
                synchronizer.runCriticalSection(() -> persistAndSchedule(request, processedEvent));
                // Success is reported only after the critical section returns without throwing.
                callback.onSchedule(null);
            }
        } catch (Exception e) {
            // Log exception and invoke failure callback
            LOGGER.warning("Error scheduling event " + e.getMessage());
            // Any exception from lookup, decoration, persistence or scheduling is passed to the
            // callback instead of propagating, so nothing escapes to the executor thread.
            callback.onSchedule(e);
        }
    }

    /**
     * Persists the event and schedules the related work.
     *
     * @param scheduledRequest The TransportContext to be persisted and scheduled.
     * @param processedEvent The processed EventInternal to persist.
     * @return always null
     */
    private Object persistAndSchedule(final TransportContext scheduledRequest, final EventInternal processedEvent) {
        // Persist the event in the event store
        eventStore.persist(scheduledRequest, processedEvent);

        // Schedule the work for the request with the value 1
        workScheduler.schedule(scheduledRequest, 1);

        // Null is returned only because runCriticalSection is given a lambda that returns a value;
        // the result is not read.
        return null;
    }
}
