/*
 * Appends CSV records for geofence transitions, activity-recognition results, activity transitions
 * and batches of location samples. Each public method first checks whether the file at its
 * StoragePaths location exists. If it does not, the method puts the column header first and
 * requests an overwrite; otherwise it requests an append. The text then goes to FileAccess.preload
 * with a PathResolver file constant, and any exception is logged and swallowed, so a failed write
 * loses that record without reaching the caller.
 */
package com.selrator.coreengine.obfuscated;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.DetectedActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Has only static methods and keeps no state between calls.
 */
public class DrivingDataLogger {

    public static void appendGeofenceData(LocationSample location,int transition) {
        try {
            String gFencePath = StoragePaths.getGeofenceFile();
            // Starts as append and switches to overwrite only when the header is added, so the
            // header is written once per new file.
            boolean append = true;

            Path geoFencePathBean = Paths.get(gFencePath);
            StringBuilder sbGeoFence = new StringBuilder();

            String header = "systemTime,locationTime,transition,latitude,longitude,horizontalAccuracy\n";
            if (Files.notExists(geoFencePathBean)) {
                append = false;
                sbGeoFence.append(header);
            }

            // The first column is the logging time and the second the location's GPS time, both
            // with milliseconds and a zone offset.
            sbGeoFence.append(EngineUtils.formatTime(System.currentTimeMillis(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
            sbGeoFence.append(",");

            sbGeoFence.append(EngineUtils.formatTime(
                    location.getGpsTime(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));

            sbGeoFence.append(",");
            // The transition is written as the raw integer passed in.
            sbGeoFence.append(transition);

            sbGeoFence.append(",");
            sbGeoFence.append(location.getLatitude());

            sbGeoFence.append(",");
            sbGeoFence.append(location.getLongitude());

            sbGeoFence.append(",");
            sbGeoFence.append(location.getAccuracy());

            sbGeoFence.append("\n");
            // A null location, or a failure while building or queuing the text, is caught below
            // and only logged.
            FileAccess.preload(new PathRequest(PathResolver.FILE_GEOFENCE_INFO, sbGeoFence.toString()).setAppend(append));
        } catch ( Exception ex ){
            CoreLogger.logInfo(true, "MD_H", "appendGeofenceData","Exception: " + ex.getLocalizedMessage());
        }
    }

    private static String buildMotionRecord( ActivityRecognitionResult result){
        StringBuilder builder = new StringBuilder(256);

        // Uses the recognition result's own time, not the current time.
        builder.append( EngineUtils.formatTime(result.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));

        // The eight confidence columns follow the same order as the motion header. Each is the
        // Play Services confidence for that activity type, from 0 to 100.
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.IN_VEHICLE));
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.ON_BICYCLE));
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.ON_FOOT));
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.STILL));
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.UNKNOWN));
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.TILTING));
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.WALKING));
        builder.append(",");builder.append(result.getActivityConfidence(DetectedActivity.RUNNING));
        builder.append( "\n");

        return builder.toString();
    }

    public static void appendMotionData( ActivityRecognitionResult result ){
        try {
            String motionFilePath = StoragePaths.getMotionFile();
            boolean append = true;

            Path motionPathBean = Paths.get(motionFilePath);
            StringBuilder sbActivity = new StringBuilder();

            String header = "timestamp,IN_VEHICLE,ON_BICYCLE,ON_FOOT,STILL,UNKNOWN,TILTING,WALKING,RUNNING\n";
            if( Files.notExists(motionPathBean)){
                // new file, add header
                append = false;
                sbActivity.append(header);
            }

            sbActivity.append( buildMotionRecord(result));

            // Header and record go out in one request, so a new file receives both in a single
            // write.
            FileAccess.preload(new PathRequest(PathResolver.FILE_MOTION_MOCK, sbActivity.toString()).setAppend(append));
        } catch ( Exception ex ){
            CoreLogger.logInfo(true, "MD_H", "appendMotionData","Exception" + ex.getLocalizedMessage());
        }
    }

    private static String buildTransitionRecord( ActivityTransitionEvent transitionEvent ){
        StringBuilder builder = new StringBuilder(256);
        // The timestamp is when the line is built; the event's own time appears only as
        // elapsed-realtime nanoseconds in the last column.
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append(",");builder.append(transitionEvent.getActivityType());
        builder.append(",");builder.append(transitionEvent.getTransitionType());
        // Elapsed realtime counts from device boot, so it cannot be compared directly with the
        // wall-clock first column.
        builder.append(",");builder.append(transitionEvent.getElapsedRealTimeNanos());
        builder.append("\n");

        return builder.toString();

    }

    public static void appendTransitionData( ActivityTransitionEvent transitionEvent ){
        try{
            String transFilePath = StoragePaths.getTransitionFile();
            boolean append = true;

            Path transitionPathBean = Paths.get( transFilePath);
            StringBuilder sbTransition = new StringBuilder();

            String header = "timestamp,ActivityType,TransitionType,ElapsedRealTimeNanos\n";
            if( Files.notExists(transitionPathBean)){
                append = false;
                sbTransition.append(header);
            }

            sbTransition.append( buildTransitionRecord(transitionEvent));

            FileAccess.preload(new PathRequest(PathResolver.FILE_TRANS_INFO, sbTransition.toString()).setAppend(append));
        }catch(Exception ex){
            CoreLogger.logInfo(true, "MD_H", "appendTransitionData","Exception" + ex.getLocalizedMessage());
        }
    }

    /**
     * Writes all samples in one request. An empty list writes only the header for a new file, and
     * no lines for an existing one.
     */
    public static void appendLocationData(List<LocationSample> locations) {
        try {
            String locFilePath = StoragePaths.getLocationFile();
            boolean append = true;

            Path locationPathBean = Paths.get(locFilePath);
            StringBuilder builder = new StringBuilder();

            String header = "timestamp,altitude,course,horizontalAccuracy,latitude,longitude,rawSpeed,elapsedRealtimeNanos\n";
            if (Files.notExists(locationPathBean)) {
                append = false;
                builder.append(header);
            }

             // Each sample becomes one row, in header order: course comes from the bearing and
             // rawSpeed from the location's speed.
             for (LocationSample enrichedLocation : locations) {

                 builder.append(EngineUtils.formatTime(
                         enrichedLocation.getCurrentLocation().getTime(),
                         "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
                 builder.append(",");
                 builder.append(enrichedLocation.getCurrentLocation().getAltitude());
                 builder.append(",");
                 builder.append(enrichedLocation.getCurrentLocation().getBearing());
                 builder.append(",");
                 builder.append(enrichedLocation.getCurrentLocation().getAccuracy());
                 builder.append(",");
                 builder.append(enrichedLocation.getCurrentLocation().getLatitude());
                 builder.append(",");
                 builder.append(enrichedLocation.getCurrentLocation().getLongitude());
                 builder.append(",");
                 builder.append(enrichedLocation.getCurrentLocation().getSpeed());
                 builder.append(",");
                 // The last column comes from the sample itself, not from its current location.
                 builder.append(enrichedLocation.getElapsedRealtimeNanos());
                 builder.append("\n");
             }

            FileAccess.preload(new PathRequest(PathResolver.FILE_LOCATION_MOCK, builder.toString()).setAppend(append));
        } catch (Exception ex) {
            CoreLogger.logInfo(true, "MD_H", "appendLocationData", "Exception" + ex.getLocalizedMessage());
        }
    }
}
