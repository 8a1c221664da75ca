package app.scheduler;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.EventInternal;

/**
 * An interface that defines a scheduler for handling event scheduling.
 */
public interface Scheduler {

    /**
     * Schedules a TransportContext for processing.
     *
     * @param dao the TransportContext to be scheduled
     * @param event the EventInternal associated with the scheduling request
     * @param died the callback to handle the completion of the scheduling process
     */
    void schedule(TransportContext dao, EventInternal event, TransportScheduleCallback died);
}
