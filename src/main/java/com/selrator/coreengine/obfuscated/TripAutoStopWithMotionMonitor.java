/*
 * Watches for low-speed periods and, within each one, counts confident activity-recognition
 * results of selected types. onLocationUpdate compares each sample's speed with the configured
 * threshold. It registers for activity updates while speed is at or below the threshold, and
 * unregisters and resets the counters once speed goes above it. After motionStopPointsRequired
 * counted results with an average confidence of at least 75, the listener stops the monitor and
 * sets status code 14 on the trip controller.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig;
import com.selrator.coreengine.sensors.ActivityDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class TripAutoStopWithMotionMonitor extends TripEventMonitor {
   /**
    * Tracks whether activityListener is registered, so repeated slow fixes do not register it
    * again.
    */
   private boolean activityRecognitionActive = false;
   /**
    * Count and summed confidence of qualifying detections since the last stopActivityRecognition.
    */
   private int activityCount = 0;
   private int aggregateConfidence = 0;
   private final int motionStopPointsRequired;
   private final float motionStopSpeedMph;
   private final ActivityDataManager.ActivityUpdateListener activityListener = new ActivityDataManager.ActivityUpdateListener() {
      @Override
      public void onActivityRecognized(ActivityRecognitionResult result) {
         boolean detectedActivity = false;
         DetectedActivity mostProbableActivity = result.getMostProbableActivity();
         int activityType = result.getMostProbableActivity().getType();
         int confidence = result.getMostProbableActivity().getConfidence();
         // Every result is appended when motion recording is enabled, before the type and
         // confidence filters.
         if(DataRecorderUtils.isMotionEnabled()) {
            DrivingDataLogger.appendMotionData(result);
         }

         CoreLogger.logDebug("TASM_MNTR", "activityUpdateListener : Detected Activity : " + EngineUtils.getActivityName(activityType) + " Confidence : " + mostProbableActivity.getConfidence());
         // Results of type 0 or with confidence below 80 are ignored; of the rest, only types 2, 7
         // and 8 are counted.
         if(activityType != 0 && confidence >= 80) {
            CoreLogger.logDebug("TASM_MNTR", "activityUpdateListener : Detected Activity : " + EngineUtils.getActivityName(activityType) + " Confidence : " + mostProbableActivity.getConfidence());
            switch(activityType) {
               case 2:
               case 7:
               case 8:
                  ++TripAutoStopWithMotionMonitor.this.activityCount;
                  TripAutoStopWithMotionMonitor.this.aggregateConfidence += confidence;
                  CoreLogger.logDebug("TASM_MNTR", "activityUpdateListener : Current aggregate activityCount : " + TripAutoStopWithMotionMonitor.this.activityCount + ",  Current aggregate Confidence : " + TripAutoStopWithMotionMonitor.this.aggregateConfidence);
                  if(TripAutoStopWithMotionMonitor.this.activityCount >= TripAutoStopWithMotionMonitor.this.motionStopPointsRequired) {
                     // Integer average of the counted confidences; with 3 points required and
                     // confidences 85, 90 and 80, 255 / 3 = 85 passes the 75 check.
                     long confLevel = (long)(TripAutoStopWithMotionMonitor.this.aggregateConfidence / TripAutoStopWithMotionMonitor.this.activityCount);
                     if(confLevel >= 75L) {
                        detectedActivity = true;
                     }

                     if(detectedActivity) {
                        CoreLogger.logVerbose(true, "TASM_MNTR", "", "Stopping trip, Type: " + activityType + ", : " + confidence);
                        // stop unregisters the listener and zeroes the counters before the status
                        // code is set.
                        TripAutoStopWithMotionMonitor.this.stop();
                        TripAutoStopWithMotionMonitor.this.tripController.setStatusWithCode(14, 0);
                     } else {
                        CoreLogger.logVerbose(true, "TASM_MNTR", "", "NOT Stopping trip, Type: " + activityType + ", : " + confidence);
                     }
                  }
                  break;
               default:
                  CoreLogger.logDebug("TASM_MNTR", "activityUpdateListener", "default case");
            }
         }

      }
   };

   public TripAutoStopWithMotionMonitor(Context context, ProcessingContext trip) {
      super(context, trip);
      // Threshold values come from the automotiveTripStop remote event config, or its defaults.
      AutomotiveTripStopConfig config = RemoteConfigUtil.getEventConfigOrDefault("automotiveTripStop", AutomotiveTripStopConfig.class);
      this.motionStopPointsRequired = config.getMotionStopPointsRequired();
      this.motionStopSpeedMph = config.getMotionStopSpeedMPH();
   }

   /**
    * Zeroing the counters means detections from an earlier slow period never add to a later one.
    */
   private void stopActivityRecognition() {
      this.activityCount = 0;
      this.aggregateConfidence = 0;
      CoreLogger.logVerbose(true, "TASM_MNTR", "stopActivityRecognition", "Timestamp -" + System.currentTimeMillis());
      ActivityDataManager.getInstance(this.context).unregisterFromActivityUpdates(this.activityListener, SensorDeliveryMode.CALLBACK);
   }

   private void startActivityRecognition() {
      CoreLogger.logVerbose(true, "TASM_MNTR", "startActivityRecognition", "Timestamp -" + System.currentTimeMillis());
      ActivityDataManager.getInstance(this.context).registerForActivityUpdates(this.activityListener, SensorDeliveryMode.CALLBACK);
   }

   @Override
   public void start() {
      super.start();
      CoreLogger.logVerbose(true, "TASM_MNTR", "start", "TripAutoStopWithMotionMonitor started : " + System.currentTimeMillis());
   }

   @Override
   public void stop() {
      super.stop();
      CoreLogger.logVerbose(true, "TASM_MNTR", "stop", "TripAutoStopWithMotionMonitor stopped ");
      this.activityRecognitionActive = false;
      this.stopActivityRecognition();
   }

   @Override
   public void onLocationUpdate(LocationSample location) {
      // A null location counts as speed 0, so it is treated as slow for any non-negative
      // threshold.
      float currentSpeedMph = 0.0F;
      if(location != null) {
         currentSpeedMph = location.getSpeed();
      }

      // A speed equal to the threshold counts as slow.
      if(currentSpeedMph <= this.motionStopSpeedMph) {
         if(!this.activityRecognitionActive) {
            CoreLogger.logVerbose(true, "TASM_MNTR", "onGpsUpdate", "Speed below Threshold - Starting Activity Recognition for tripStop");
            this.startActivityRecognition();
            this.activityRecognitionActive = true;
         } else {
            CoreLogger.logVerbose(true, "TASM_MNTR", "onGpsUpdate", "Speed below Threshold - Activity Recognition already in progress");
         }
      } else if(this.activityRecognitionActive) {
         CoreLogger.logVerbose(true, "TASM_MNTR", "onGpsUpdate", "Speed above Threshold - Stopping Activity Recognition , Speed - " + location.getSpeed());
         this.stopActivityRecognition();
         this.activityRecognitionActive = false;
      }

   }
}
