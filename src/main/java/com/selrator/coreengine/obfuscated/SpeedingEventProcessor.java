/*
 * Detects speeding from a window of the last four location fixes. Each fix goes through
 * isStopCondition. While the window's average adjusted speed stays at or above the threshold, a
 * TripRecord is opened and its end values refreshed; on the first fix below the threshold, the
 * record gets final values, is checked for anomaly, and is then added and reported. Several
 * TripRecord setters carry speeding data: speed holds the miles covered, distance the duration,
 * trackId and appVersion the peak speed, mode the average speed, and vehicle and deviceModel the
 * first and last positions.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.SpeedingEventConfig;

public class SpeedingEventProcessor extends AbstractTripMonitor {
    // Indicates whether an event associated with the current pass has been reported.
    private boolean eventReported = false;

    // Data for the current speeding event.
    private TripRecord currentEvent;
    /**
     * Threshold in mph from the remote speeding config, or 80 when the config is missing.
     */
    private final float speedThreshold;
    /**
     * Highest window average seen in the current event; 0 means none yet.
     */
    private float peakSpeed=0;
    private float averageSpeed=0;
    private boolean anomalous=false;
    /**
     * Keeps its previous value when parsing fails, so a failed check reuses the last ratio.
     */
    private double corroborationRatio =0;
    /**
     * Event speed computed from miles and duration in checkAnomalousSpeeding.
     */
    private double speedBar;
    /**
     * Averages use only a full window of four fixes; entries 1 and 2 supply the positions and
     * times.
     */
    private final BoundedList<LocationFix> recentLocations = new BoundedList<>(4);

    public SpeedingEventProcessor(RuntimeEnvironment2 environment, String name ) {
        super(environment, name);
        SpeedingEventConfig speedingEventConfig = RemoteConfigUtil.parseEventConfig("speeding",
                SpeedingEventConfig.class);
        if(speedingEventConfig != null){
            speedThreshold = speedingEventConfig.getSpeedThresholdMph();
        } else {
            speedThreshold = 80.0F;
            CoreLogger.logMessage("SE_P","SpeedingEventProcessor", "Missing Speeding "+
                    "Event Config, using default threshold: " + 80.0F);
        }
    }

    private boolean checkAnomalousSpeeding(final TripRecord currentEvent){
        boolean r_process =false;
        try {

            // Divides miles by the distance field, which holds end minus start time, treated as
            // milliseconds with 3.6E6 per hour. Example: 1.5 miles over 60000 gives 1.5 / 0.01667,
            // or 90 mph. A zero duration gives an infinite or NaN value, not an exception.
            speedBar = currentEvent.getSpeed()/( currentEvent.getDistance()/3.6E6 );
            // Example: trackId holding a peak of 99 against a speedBar of 90 gives 1.1, which is
            // not above the limit, because 1.1f widened to double is slightly above 1.1. A peak of
            // 100 against 80 gives 1.25, which marks the event.
            double r_corrob = Double.parseDouble(currentEvent.getTrackId())/ speedBar;
            corroborationRatio = r_corrob;
            if( r_corrob > 1.1f && speedBar <= speedThreshold ){
                currentEvent.setHeading(0.0f); //0 means true
            }else{
                currentEvent.setHeading(1.0f);//1 means false
            }
        }catch (NumberFormatException ex){
            ex.printStackTrace();
            CoreLogger.logInfo(true,"SE_P", "checkForAnomalousSpeedingEvent", "Number Format Exception during corroboration ratio calculation."+
                    ex.getLocalizedMessage());
        }

        // The return depends on the ratio alone; the heading flag above also needs speedBar at or
        // below the threshold.
        if(corroborationRatio>1.1f){
            r_process = true;
        }
        return r_process;
    }

    private boolean isOverThreshold() {
        // Until four fixes are held, nothing counts as over the threshold.
        if (recentLocations.isFull()) {
            float avgSpeed = 0;

            for(LocationFix location : recentLocations) {
                avgSpeed += location.getAdjustedSpeed();
            }

            // Example: speeds 78, 80, 82 and 84 average 81, which meets an 80 threshold and
            // becomes the peak if it exceeds the previous one.
            avgSpeed /= recentLocations.size();
            // Stored whenever the window is full, even below the threshold, so the closing
            // setEndValues records the last average.
            averageSpeed = avgSpeed;

            if (avgSpeed >= speedThreshold) {
                // To capture peak speed involved in this speeding event
                if(peakSpeed == 0 || averageSpeed > peakSpeed){
                    peakSpeed = averageSpeed;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds all location based components of the speeding event.
     */
    private void setEndValues( ) {

        if(currentEvent == null){
            return;
        }
        // Peak speed is rewritten into appVersion and trackId on every call, replacing the average
        // set when the record opened.
        currentEvent.setAppVersion(String.valueOf(peakSpeed));
        currentEvent.setTrackId(String.valueOf(peakSpeed));

        currentEvent.setEndTime(recentLocations.get(2).getGpsTime());
        // Duration is recomputed on each call, while the speed field gains the miles between
        // entries 1 and 2 each time. That is once per over-threshold fix plus once more when the
        // event closes.
        currentEvent.setDistance((currentEvent.getEndTime() - currentEvent.getStartTime()));
        // Average speed
        currentEvent.setMode(String.valueOf(averageSpeed));

        // Distance traveled summation
        currentEvent.setSpeed(currentEvent.getSpeed() + DistanceUtils.metersToMiles(
             EngineUtils2.distanceMeters(
                     recentLocations.get(1).getLatitude(),
                     recentLocations.get(1).getLongitude(),
                     recentLocations.get(2).getLatitude(),
                     recentLocations.get(2).getLongitude()) ));

        // Last lat, lon
        currentEvent.setDeviceModel(recentLocations.get(2).getLatitude() + "," +
                recentLocations.get(2).getLongitude());
        CoreLogger.logVerbose(false,"SE_P","setEndValues","" + peakSpeed);
    }

    /**
     * Reports a pending speeding event that was neither reported nor anomalous, then clears it.
     */
    @Override
    public void reset() {
        if(currentEvent != null) {

            // An event is added here at most once, since eventReported is set straight after.
            if (!eventReported && !anomalous) {
                addSample(currentEvent);
                eventReported = true;
            }
            //Discarded this event
            currentEvent = null;
        }
    }

    @Override
    public boolean isStopCondition(LocationFix locationFix) {
        try {
            // Every fix enters the window before the threshold test, whether or not an event is
            // open.
            recentLocations.add(locationFix);
            if (isOverThreshold()) {
                // Tags the fix with code 3, the same value used as the record's status.
                locationFix.addEvent(3);
                if (currentEvent == null) {
                    // A record opens on the first full window at or above the threshold; later
                    // over-threshold fixes only refresh its end values.
                    currentEvent = new TripRecord();
                    currentEvent.setTripName(name);
                    currentEvent.setStatus(3);
                    currentEvent.setStartTime(recentLocations.get(2).getGpsTime());
                    currentEvent.setSource(String.valueOf(peakSpeed));
                    currentEvent.setSpeed(0);
                    currentEvent.setEventType(-1);
                    currentEvent.setAppVersion(String.valueOf(averageSpeed));
                    //first lat, lon
                    currentEvent.setVehicle(recentLocations.get(2).getLatitude() + "," +
                            recentLocations.get(2).getLongitude());
                    // Each new event starts unreported and not anomalous.
                    eventReported = false;
                    anomalous = false;
                }
                setEndValues();
            } else if(currentEvent != null){
                // An open event meeting a window below the threshold is closed, starting with one
                // last end-value update.
                setEndValues();
                if(checkAnomalousSpeeding(currentEvent)){
                    CoreLogger.logVerbose(false,"SE_P",
                            "processLocationUpdateInternal","checkForAnomalousSpeedingEvent :true. Speeding event detected was anomalous r_corrob > 1.1 "+
                                    corroborationRatio + "\n");
                    DebugLog.log("checkForAnomalousSpeedingEvent :  r_corrob > 1.1, speeding event detected was anomalous "
                            + corroborationRatio + "\n");
                    // A speedBar under the threshold marks the event anomalous, and one above it
                    // replaces trackId with speedBar; an exactly equal value changes neither.
                    if (speedBar < speedThreshold) {
                        anomalous = true;
                        CoreLogger.logVerbose(false, "SE_P",
                                "processLocationUpdateInternal", "checkForAnomalousSpeedingEvent : true. r_corrob > 1.1 " +
                                        corroborationRatio + " " + "speed bar greater than speed limit " + speedBar + "\n");
                        DebugLog.log("checkForAnomalousSpeedingEvent : true ",
                                "r_corrob > 1.1 " + corroborationRatio + " speed bar " + speedBar + " is less than speed limit " + speedThreshold+"\n");
                    } else {
                        if (speedBar > speedThreshold) {
                            currentEvent.setTrackId(String.valueOf(speedBar));
                        }
                        CoreLogger.logVerbose(false, "SE_P",
                                "processLocationUpdateInternal", "checkForAnomalousSpeedingEvent : true. r_corrob > 1.1 " +
                                        corroborationRatio + " " + "speed bar greater than speed limit " + speedBar + "\n");
                        DebugLog.log("checkForAnomalousSpeedingEvent : true ",
                                "r_corrob > 1.1 " + corroborationRatio + " speed bar " + speedBar + " is greater than speed limit " + speedThreshold+"\n");
                    }
                }else {
                    CoreLogger.logVerbose(false, "SE_P",
                            "processLocationUpdateInternal", "checkForAnomalousSpeedingEvent : false : "
                                    + " r_corrob ratio : " + corroborationRatio + "\n" );
                    DebugLog.log("checkForAnomalousSpeedingEvent :false : " + " r_corrob ratio : " + corroborationRatio + "\n");
                }
                // The event is added and reported after the check in every branch.
                addSample(currentEvent);
                reportSample(currentEvent);

                // Clearing current event
                currentEvent = null;
                // Clears peak and average so the next event measures its own.
                peakSpeed=0;
                averageSpeed=0;
                eventReported=true;
            }
        }catch(Exception ex){
            CoreLogger.logInfo(true,"SE_P", "processLocationUpdateInternal","Exception: " +ex.getLocalizedMessage());

        }
        // Always returns true, including after a caught exception.
        return true;
    }
}
