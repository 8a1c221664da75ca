/*
 * Records a trip from the LocationFix updates a DataReceiver delivers between startTrip and
 * stopTrip. Each fix passes the TripFilter list, then a StationaryFilter and the
 * AbstractTripMonitor recorders. Accepted fixes are buffered and handed to the TripStatusListener
 * in arrival order. The buffer is held while pendingFlush is set, and flushed when it clears or
 * when the trip stops for any reason but 10. stopTrip unregisters the callback, resets recorders,
 * notifies the listener at most once and drops it, so an instance serves one trip. collectTripData
 * drains recorder samples separately.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TripRecorder2 {
    public interface TripStatusListener {
        void onLocationUpdate2(LocationFix location, TripRecorder2 recorder);

        void onTripStopped(int reason, TripRecorder2 recorder);
    }

    private final List<TripFilter> filters;
    private final List<AbstractTripMonitor> recorders;
    private final List<LocationFix> pendingPoints;
    private final Comparator<? super LocationFix> comparator;
    private TripStatusListener statusListener;
    /**
     * Set from the first fix seen while recording, before any filter runs, and used once to seed
     * every recorder.
     */
    private LocationFix firstLocation;
    private boolean tripInProgress;
    private StationaryFilter pointFilter;
    private DataReceiver locationProvider;
    private DataReceiver.DataListener<LocationFix> locationCallback;
    private LocationFix lastLocation;
    /**
     * Set when a TripFilter drops a fix. The next accepted fix is then adjusted against the
     * previous accepted one and the flag is cleared.
     */
    private boolean wasFiltered;
    private RuntimeEnvironment2 logger;
    /**
     * True means hold the buffer; only an event fix resets it to false.
     */
    private boolean pendingFlush;

    /**
     * Delivers buffered fixes in arrival order to statusListener, then empties the buffer.
     */
    private synchronized void flushPendingPoints() {
        for (LocationFix point : pendingPoints)
            this.statusListener.onLocationUpdate2(point, this);
        this.pendingPoints.clear();
    }

    public List<TripRecord> collectTripData() {
        List<TripRecord> tripRecords = new ArrayList<>();

        for (AbstractTripMonitor recorder : recorders) {
            List<TripRecord> recorderTripPoints = recorder.getSamples();
            // Recorders with null or empty sample lists are left as they are. The others are
            // cleared after their records are copied, so each record is returned once.
            if (recorderTripPoints != null && recorderTripPoints.size() > 0) {
                tripRecords.addAll(recorderTripPoints);
                recorder.clearSamples();
            }
        }
        return tripRecords;
    }

    public LocationFix getLastLocation() {
        return lastLocation;
    }

    public void clearStatusListener() {
        if (this.statusListener != null) {
            this.statusListener = null;
        }
    }

    public void stopTrip(int reason) {

        try {
            // Cleared first, so any fix that still arrives is ignored by processGpsUpdate.
            this.tripInProgress = false;

            // Nulling both after unregistering makes a repeated stop skip this block.
            if (locationProvider != null && locationCallback != null) {
                locationProvider.unregisterLocationListener(this.locationCallback);
                locationProvider = null;
                locationCallback = null;
            }

            for (AbstractTripMonitor recorder : recorders) {
                recorder.reset();
            }

            logger.logMessage(true, "T_REC", "stopTrip",  new String[]{"Trip stopped with Type : " + reason});

            // For reason 10, buffered fixes are not delivered; any other reason delivers them
            // before onTripStopped.
            if (reason != 10) {
                flushPendingPoints();
            }

            if (this.statusListener != null) {
                logger.logMessage(false, "T_REC", "stopTrip", new String[]{"mTripStatusChangedListener.onTripStopped called!"});
                this.statusListener.onTripStopped(reason, this);
            } else {
                logger.logMessage(false, "T_REC", "stopTrip", new String[]{"mTripStatusChangedListener null, unable to call onTripStopped"});
            }

            // Dropping the listener means later stops or flushes cannot notify it again.
            clearStatusListener();
        } catch (Exception e) {
            CoreLogger.logInfo(true, "T_REC", "stopTrip", "Exception: " + e.getLocalizedMessage());
        }
    }


    public void addRecorder(AbstractTripMonitor recorder) {
        // Recorders are evaluated in the order they are added.
        this.recorders.add(recorder);

    }

    public void addFilter(TripFilter filter) {
        // Filters are evaluated in the order they are added; the first match ends processing of a
        // fix.
        this.filters.add(filter);
    }

    private void processGpsUpdate(LocationFix point) {

        try {
            if (tripInProgress) {

                if (point == null) {
                    logger.logMessage(false, "T_REC", "processGpsUpdate",  new String[]{"BaseLocationSensor object is null"});
                    return;
                }

                if (this.statusListener == null) {
                    logger.logMessage(false, "T_REC", "processGpsUpdate",  new String[]{"Trip status change listener is null"});
                    return;
                }

                if (this.firstLocation == null) {
                    this.firstLocation = point;
                    for (AbstractTripMonitor recorder : recorders) {
                        recorder.setLastLocation(point);
                    }
                }

                for (TripFilter filter : filters) {
                    // A dropped fix does not update lastLocation or the buffer.
                    if (filter.isFiltered(point)) {
                        logger.logMessage(false, "T_REC", "filtered: ", new String[]{point.toString()});
                        this.wasFiltered = true;
                        if (filter.shouldStopTrip()) {
                            // A stop request only passes the filter's stop type to
                            // logger.setLogLevel; the trip keeps running.
                            logger.setLogLevel(filter.getStopType());
                        }
                        return;
                    }
                }

                if (this.wasFiltered && this.lastLocation != null) {

                    // The fix is updated using the last accepted fix's latitude, longitude and
                    // accuracy.
                    LocationSpeedUtils.updateLocation(point, this.lastLocation.getLatitude(),
                                                      this.lastLocation.getLongitude(),
                                                      this.lastLocation.getAccuracy());
                    this.wasFiltered = false;
                }

                this.lastLocation = point;

                // Every fix that passes the TripFilters is buffered, including ones the
                // StationaryFilter rejects below.
                this.pendingPoints.add(point);

                if (point.hasEvents()) {
                    // An event fix clears the hold before the recorder loop can set it again.
                    this.pendingFlush = false;
                }

                if (!this.pointFilter.isFiltered(point)) {

                    // Every enabled recorder sees the point; one that is not enabled leaves event
                    // points alone. A recorder that does not report shouldStop holds the buffer.
                    // Held points accumulate until a later event point clears the hold.
                    for (AbstractTripMonitor recorder : recorders) {

                        boolean isRecorderEnabled = recorder.isEnabled();

                        if (!isRecorderEnabled && point.hasEvents()) {
                            continue;
                        }


                        if (recorder.shouldStop(point)) {
                            continue;
                        }

                        this.pendingFlush = true;
                    }
                } else {
                    logger.logMessage(false, "T_REC", "processGpsUpdate : Filtered point from event processing",   new String[]{point.toString()});
                }

                // For example, an enabled recorder returning false from shouldStop sets the hold,
                // so the fix waits. A later event fix resets the hold. If every recorder then
                // returns true or is disabled, the whole buffer, including that fix, is delivered.
                if (!this.pendingFlush) {
                    flushPendingPoints();
                }
            } else {
                logger.logMessage(false, "T_REC", "processGpsUpdate",  new String[]{"Trip is not in progress, hence returning"});
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "T_REC", "processGpsUpdate", "Exception: " + e.getLocalizedMessage());
        }
    }


    public TripRecorder2(RuntimeEnvironment2 logger, TripStatusListener statusChangedListener, DataReceiver locationProvider) {


        // The lists and callback are built outside the try, so they exist even if the assignments
        // below fail.
        this.filters = new ArrayList<>();
        this.recorders = new ArrayList<>();
        this.pendingPoints = new ArrayList<>();

        this.comparator = new Comparator<LocationFix>() {
            @Override
            public int compare(LocationFix a, LocationFix b) {
                return (int) (a.getGpsTime() - b.getGpsTime());
            }
        };

        // Registered with the provider in startTrip and unregistered in stopTrip.
        this.locationCallback = new DataReceiver.DataListener<LocationFix>() {
            @Override
            public void onData(LocationFix data) {
                processGpsUpdate(data);
            }
        };

        try {
            this.statusListener = statusChangedListener;
            this.logger = logger;
            this.locationProvider = locationProvider;

            this.pointFilter = new StationaryFilter(logger);
            this.logger.logMessage(false, "T_REC", "constructor",  new String[]{"TripRecorder has been called"});
        } catch (Exception e) {
            CoreLogger.logInfo(true,"T_REC", "constructor", "Exception: " + e.getLocalizedMessage());
        }
    }


    public void startTrip(String tripGUID) {
        try {
            // Set before registering, so the first delivered fix is accepted. The GUID is only
            // logged.
            this.tripInProgress = true;
            this.logger.logMessage(false, "T_REC", "startTrip called", new String[]{});
            this.locationProvider.registerLocationListener(locationCallback);
            this.logger.logMessage(false, "T_REC", "startTrip",  new String[]{"Trip Started with tripId: " + tripGUID});
        } catch (Exception e) {
            CoreLogger.logInfo(true, "T_REC", "startTrip", "Trip with " + tripGUID + " - Exception: " + e.getLocalizedMessage());
        }
    }
}
