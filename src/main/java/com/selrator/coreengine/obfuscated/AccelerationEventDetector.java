/*
 * Watches a stream of location fixes for hard acceleration and turns each burst into one trip
 * record. Each fix enters a four-slot window, and once the window is full, checkThreshold computes
 * a value from it. When that value is high enough, pushAccelerationEvent opens or escalates the
 * open record and marks window fixes 0 and 2. An open record is reported once when it is created,
 * then updated in place while stronger values arrive. resetState hands it to addSample when a fix
 * falls outside the suppression window from its start, or when reset is called; eventPoints is the
 * lock for closing it.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AccelerationEventConfig;

import java.util.ArrayList;
import java.util.List;

public class AccelerationEventDetector extends AbstractTripMonitor {

    /**
     * Fixes that currently carry event mark 4 for the open record. Only the latest pair is kept,
     * so the marks move to new fixes whenever the event escalates.
     */
    private final List<LocationFix> eventPoints = new ArrayList<>();
    private final BoundedList<LocationFix> window = new BoundedList<>(4);
    /**
     * These defaults apply until the constructor finds a remote acceleration config, which then
     * overwrites both the threshold and the suppression window.
     */
    private float accelThreshold = 3.17398f;
    private long suppressionWindowMs = 10 * 1000;
    private LocationFix eventStartPoint;
    private TripRecord currentEvent;
    /**
     * Strongest accepted reading in the open record, and 0 when none is open. A new reading must
     * exceed it: after 3.5, a reading of 3.4 is ignored while 3.8 escalates the record.
     */
    private double lastEventValue;

    public AccelerationEventDetector(RuntimeEnvironment2 env, String name) {
        super(env, name);
        sampleSink.logMessage(false, "AE_P","constructor ",  " " + name);
        AccelerationEventConfig accelerationEventConfig = RemoteConfigUtil.parseEventConfig("acceleration", AccelerationEventConfig.class);
        if (accelerationEventConfig != null) {
            accelThreshold = accelerationEventConfig.getAccelThreshold();
            // Multiplying by 1000L is done in long arithmetic, so a configured 15 seconds becomes
            // 15000 ms without int overflow.
            suppressionWindowMs = accelerationEventConfig.getSuppressionWindowSeconds() * 1000L;
        }
    }

    private void pushAccelerationEvent(double accel) {
        try {
            LocationFix interpolatedPointToDrop =  window.get(0);
            LocationFix interpolatedPointToLast =  window.get(2);
            boolean firstEvent = true;
            // On the first crossing, the new record takes its start point and its initial speed
            // field from window slot 3. Later crossings keep both, so the suppression timer still
            // counts from that first point.
            if (currentEvent == null) {
                currentEvent = new TripRecord();
                currentEvent.setTripName(name);
                LocationFix point = window.get(3);
                currentEvent.setSpeed(EngineUtils2.roundToInt(point.getAccuracy()));
                currentEvent.setEventType(-1);
                eventStartPoint = point;
            } else {
                // On escalation, marks from the previous pair are removed first, so that only the
                // pair for the stronger reading stays tagged.
                firstEvent = false;
                for (LocationFix point : eventPoints) {
                    point.removeEvent(4);
                }
                eventPoints.clear();
            }
            eventPoints.add(window.get(0));
            eventPoints.add(window.get(2));

            window.get(0).addEvent(4);
            window.get(2).addEvent(4);
            sampleSink.logMessage(false,"AE_P","pushAccelerationEvent isInterpolatedPoint : false");


            fillEventRecord(interpolatedPointToDrop, interpolatedPointToLast);
            sampleSink.logMessage(false,"AE_P","pushAccelerationEventisInterpolatedPoint- "+ false  + "StartLocation :" + DistanceUtils.toLatLngString(interpolatedPointToDrop) + " EndLocation :" + DistanceUtils.toLatLngString(interpolatedPointToLast) );

            currentEvent.setStatus(4);
            currentEvent.setAccuracy(DistanceUtils.metersPerSecondToMph(accel));
            lastEventValue = accel;

            // Only a newly created record is reported here. Escalations change the same object,
            // which reaches addSample when resetState closes it.
            if (firstEvent) reportSample(currentEvent);
        } catch (Exception e) {
            CoreLogger.logInfo(true,"AE_P","pushAccelerationEvent","Exception: "+e.getLocalizedMessage());
        }

    }

    private void resetState() {
        synchronized (eventPoints) {
            lastEventValue = 0;
            eventPoints.clear();
            if (currentEvent != null) {
                addSample(currentEvent);
                currentEvent = null;
            }
            eventStartPoint = null;
        }

    }

    @Override
    public boolean isStopCondition(LocationFix point) {
        window.add(point);

        // Until four fixes have arrived, no check runs and true is returned, the same answer as
        // when no event is open.
        if (!window.isFull()) return true;

        synchronized (eventPoints) {
            // With the default 10000 ms, a record that started at GPS time 1000 is closed by the
            // first fix later than 11000. Because of the absolute value, a fix that far earlier in
            // time closes it too.
            if ((currentEvent != null) && (Math.abs(point.getGpsTime() - eventStartPoint.getGpsTime()) > suppressionWindowMs)) {
                resetState();
            }
        }

        // Returns true when no record is open after this fix, and false while an event is in
        // progress.
        return checkThreshold(window);
    }

    @Override
    public void reset() {
        resetState();
        // The record is closed before the window is cleared, so the next four fixes only refill
        // the window before checks resume.
        window.clear();
    }

    /* ****************************   PRIVATE METHODS   ********************************** */

    private void fillEventRecord(LocationFix startLocation, LocationFix endLocation) {
        currentEvent.setStartTime(startLocation.getGpsTime());
        currentEvent.setEndTime(endLocation.getGpsTime());
        // The distance field receives the end GPS time minus the start GPS time, not a spatial
        // distance.
        currentEvent.setDistance((double) (currentEvent.getEndTime() - currentEvent.getStartTime()));
        currentEvent.setVehicle(DistanceUtils.toLatLngString(startLocation));
        currentEvent.setDeviceModel(DistanceUtils.toLatLngString(endLocation));
        currentEvent.setSource(String.valueOf(startLocation.getAdjustedSpeed()));
        currentEvent.setMode(String.valueOf(endLocation.getAdjustedSpeed()));
        currentEvent.setTrackId(currentEvent.getSource());
        double distance = EngineUtils2.distanceMeters(startLocation.getLatitude(), startLocation.getLongitude(), endLocation.getLatitude(), endLocation.getLongitude());
        // The speed field is overwritten with metersPerSecondToMph applied to the meter distance
        // between the two fixes, replacing the value set on creation.
        currentEvent.setSpeed(DistanceUtils.metersPerSecondToMph(distance));
    }

    private boolean checkThreshold(BoundedList<LocationFix> buffer) {
        double acceleration = DistanceUtils.computeSpeed(buffer);
        LocationFix point = buffer.get(2);

        // All three conditions must hold: the value is at or above the threshold, the slot 2 fix
        // has a speed of at least 2.2352, and the value is strictly above the record's best so
        // far.
        if (acceleration >= accelThreshold && point.getSpeed() >= 2.2352f &&
                lastEventValue < acceleration) {
            pushAccelerationEvent(acceleration);
        }

        return (currentEvent == null);

    }

}
