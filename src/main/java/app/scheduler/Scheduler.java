package app.scheduler;

import app.callback.CollisionPredictor;
import app.transport.ContactsDao;
import app.transport.LocationFallback;

/**
 * An interface that defines a scheduler for handling event scheduling.
 */
public interface Scheduler {

    /**
     * Schedules a ContactsDao for processing.
     *
     * @param dao the ContactsDao to be scheduled
     * @param event the LocationFallback associated with the scheduling request
     * @param died the callback to handle the completion of the scheduling process
     */
    void schedule(ContactsDao dao, LocationFallback event, CollisionPredictor died);
}
