/*
 * Builds a TripInfo2 for one trip id from the data handed to updateTripData. Each update first
 * copies a summary sample's fields onto the trip, then appends location points from a list of
 * LocationFix samples, then appends converted TripRecord events and adds their counts to the trip
 * totals. Every step reads and writes the same tripData object. clearTripInfo releases that
 * object; after that getTripData returns null and later updates change no trip.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig;
import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.LocationInfo;
import com.selrator.drivingenginekernel.beans.TripInfo2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripInfoManager {

    private TripInfo2 tripData;
    private final RuntimeEnvironment2 logger;

    /**
     * Starts from a new TripInfo2 with only the trip id set here; the other fields come from later
     * updateTripData calls.
     */
    public TripInfoManager(String tripId, RuntimeEnvironment2 logger) {
        this.logger = logger;
        logger.logMessage(false, "T_MAN", "constructor", "Returning newly created object for tripId: " + tripId);
        this.tripData = new TripInfo2();
        this.tripData.setTripId(tripId);
    }

    /**
     * Counts records by status: 4 adds to acceleration, 3 to speeding and 2 to braking, and each
     * status-3 record also adds its speed to mileageWhileSpeeding; other statuses are ignored.
     * Totals are added to the trip's existing values, e.g. statuses 3 (speed 10), 3 (speed 12), 2
     * and 5 add 2 speeding, 22 mileage and 1 braking.
     */
    private void updateTripCounters(List<TripRecord> eventList) {
        int speedingCount = 0;
        int accelerationCount = 0;
        int brakingCount = 0;
        float mileageWhileSpeeding = 0;
        for (TripRecord event : eventList) {
            if (event.getStatus() == 4) {
                accelerationCount++;
            } else if (event.getStatus() == 3) {
                speedingCount++;
                mileageWhileSpeeding += event.getSpeed();
            } else if (event.getStatus() == 2) {
                brakingCount++;
            }
        }

        tripData.setSpeedingCount(tripData.getSpeedingCount() + speedingCount);
        tripData.setBrakingCount(tripData.getBrakingCount() + brakingCount);
        tripData.setAccelerationCount(tripData.getAccelerationCount() + accelerationCount);
        tripData.setMileageWhileSpeeding(tripData.getMileageWhileSpeeding() + mileageWhileSpeeding);

    }

    /**
     * Sets the point and event lists to null before dropping the object, so a caller still holding
     * the TripInfo2 from getTripData sees both lists as null; exceptions are logged, not rethrown.
     */
    public void clearTripInfo() {
        try {
            logger.logMessage(false, "T_MAN", "clearTripInfo",
                    "clearTripInfo has been called");
            if (tripData != null) {
                tripData.setGpsTrails(null);
                tripData.setEventInfoList(null);
            }
            tripData = null;
        } catch (Exception e) {
            logger.logMessage(true, "T_MAN", "clearTripInfo", "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public TripInfo2 getTripData() {
        return tripData;
    }

    /**
     * Overwrites the trip's summary fields from one sample; logs and returns without changes if
     * either the trip or the sample is null.
     */
    private void copySummaryToTripData(SensorSample3 sample) {

        if (tripData == null) {
            logger.logMessage(false, "T_MAN", "updateTripData", "Returning without saving, tripData being null");
            return;
        }

        if (sample == null) {
            logger.logMessage(false, "T_MAN", "updateTripData", "Returning without saving because tripSummary is null");
            return;
        }

        logger.logMessage(false, "T_MAN", "updateTripData", "Updating trip object");
        tripData.setStartLocation(sample.getSourceName());
        tripData.setEndLocation(sample.getEventName());
        @SuppressWarnings("SpellCheckingInspection")
        String timeFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        // The received time becomes the trip start and the sample time the trip end, each stored
        // as a formatted string, a Date and an epoch value.
        tripData.setEndTime(EngineUtils2.formatTimeW3C(sample.getSampleTime(), timeFormat, logger));
        tripData.setStartTime(EngineUtils2.formatTimeW3C(sample.getReceivedTime(), timeFormat, logger));
        tripData.setStartDate(new Date(sample.getReceivedTime()));
        tripData.setEndDate(new Date(sample.getSampleTime()));
        tripData.setTripStartEpoch(sample.getReceivedTime());
        tripData.setTripEndEpoch(sample.getSampleTime());
        tripData.setDistance(sample.getAltitude());
        tripData.setDuration(sample.getTimestamp());
        tripData.setAverageSpeed(sample.getHorizontalAccuracy());
        tripData.setMaximumSpeed(sample.getRawSpeed());
        tripData.setIdleTime(sample.getSourceType());
        tripData.setTerminationType(sample.getStatusCode());
        tripData.setTerminationId((int) sample.getStartTime());
        // Sets the acceleration count outright; in updateTripData, addEvents runs after this step
        // and adds its status-4 records on top of this value.
        tripData.setAccelerationCount((int) sample.getElapsedNanos());

    }

    /**
     * Walks the fixes in order. A run of samples with event 8 is remembered by its first sample,
     * and the next sample without that event has its location updated from that sample's previous
     * latitude, longitude and horizontal accuracy. For example, A(8), B(8), C gives C the previous
     * position of A, and event-8 samples at the end of the list change nothing. Event-8 samples
     * are never added to the trail themselves.
     */
    private void addTripTrials(List<LocationFix> trials) {

        List<LocationInfo> trialInfo = new ArrayList<>();
        if (tripData != null) {
            List<LocationInfo> mPoints = tripData.getGpsTrails();
            LocationFix stopEvent = null;
            for (LocationFix nextSample : trials) {
                if (nextSample.hasEvent(8)) {
                    stopEvent = stopEvent == null ? nextSample : stopEvent;
                } else {
                    if (stopEvent != null) {
                        LocationSpeedUtils.updateLocation(nextSample,
                                stopEvent.getPrevLatitude(), stopEvent.getPrevLongitude(),
                                stopEvent.getHorizontalAccuracyMeters());
                        stopEvent = null;
                    }
                    LocationInfo newLocation = null;
                    // When the data recorder is enabled, the converted point is made here and
                    // reused by the speed check below instead of being converted again.
                    if (DataRecorderUtils.isDataRecorderEnabled()) {
                        newLocation = EngineUtils2.convertToSensorInfo(nextSample, logger);
                        trialInfo.add(newLocation);
                    }
                    AutomotiveTripStopConfig automotiveTripStopConfig = RemoteConfigUtil
                            .getEventConfigOrDefault("automotiveTripStop", AutomotiveTripStopConfig.class);
                    // Only points whose adjusted speed is at least the configured end-time speed
                    // are appended to the trip's GPS trail; slower points are left out of it.
                    if(nextSample.getAdjustedSpeed() >= automotiveTripStopConfig.getLocationEndTimeSpeedInMPH()) {

                        if (newLocation == null) {
                            // newLocation is null when DataRecorderUtils.isDataRecorderEnabled() is false
                            newLocation = EngineUtils2.convertToSensorInfo(nextSample, logger);
                        }

                        mPoints.add(newLocation);
                    }
                }
            }
        } else {
            logger.logMessage(false, "T_MAN", "addTripTrials",
                    "mTripData == null, unable to append trials");
        }
    }

    /**
     * The steps run in this order inside one try block, so an exception in one is logged and the
     * steps after it are skipped; nothing is rethrown.
     */
    public void updateTripData(SensorSample3 sample, List<LocationFix> locData, List<TripRecord> eventInfo) {
        logger.logMessage(false, "T_MAN", "updateTripData", "updateTripData has been called");
        try {
            copySummaryToTripData(sample);
            addTripTrials(locData);
            addEvents(eventInfo);
        } catch (Exception e) {
            logger.logMessage(true, "T_MAN", "updateTripData", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Each record is converted and appended to the trip's event list before the counters are
     * updated; a null or empty list is only logged and leaves both the list and the counters
     * untouched.
     */
    private void addEvents(List<TripRecord> eventList) {
        logger.logMessage(false, "T_MAN", "addEvents",
                "Adding Event Details to DEKTripInfo object");
        List<EventInfo2> listOfEvents = tripData.getEventInfoList();
        if(eventList != null && eventList.size() > 0) {
            for (TripRecord event : eventList) {
                EventInfo2 eventInfo = EngineUtils2.convertToTripEventInfo(event, logger);
                listOfEvents.add(eventInfo);
            }
            // This is used to update the total braking, acceleration and speeding count of the trip
            // after analyzing the events from the events history
            updateTripCounters(eventList);
        } else {
            logger.logMessage(false, "T_MAN", "addEvents", "events object is null!!!");
        }

    }
}
