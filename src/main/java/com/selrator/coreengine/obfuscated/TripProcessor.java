/*
 * Finishes trips left from earlier runs and queues their upload. processAllUnprocessedTrips lists
 * interrupted trip files and, unless the engine is recording, handles up to two of them on a new
 * thread. processUnprocessedTrip handles one leg id on the caller's thread. Both go through
 * startProcessing into processTrip. processTrip either finishes a valid trip through TripManager
 * and enqueues a chain of upload workers, or deletes or keeps an invalid one. The data-exchange
 * listener lives in a static field that each public call overwrites.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;

import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.ICoreEngineDataExchange;
import com.selrator.coreengine.upload.workers.CreateLogFilesForZipWorker;
import com.selrator.coreengine.upload.workers.FinalizeCommonEventsWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TripProcessor
{
    Context context;

    /**
     * Shared by all instances and read by processTrip, so a background run uses whichever listener
     * was set last, possibly by another call.
     */
    private static ICoreEngineDataExchange dataExchange;

    public TripProcessor(Context context) {
        this.context = context;
    }

    public void processAllUnprocessedTrips(final ICoreEngineDataExchange coreEngineDataExchange) {
        try {
            // The recording check repeats in startProcessing on the worker thread
            // (ignoreEngineMode is false there), so a recording that begins in between still
            // causes a skip.
            if (!(CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING)) {
                dataExchange = coreEngineDataExchange;
                final String appDataPath = DataStore.getApplicationPath2(context);
                final ArrayList<String> unprocessedTrips = TripFileUtils.getInterruptedTripFiles(appDataPath);
                if (unprocessedTrips != null && !unprocessedTrips.isEmpty()) {
                    CoreLogger.logVerbose(true, "IT_P", "processAllUnprocessedTripsAsync", "Starting Bulk Processing Async!!!");
                    // The method returns at once. Exceptions during processing are caught and
                    // logged inside startProcessing, and the result is discarded.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startProcessing(null, appDataPath, unprocessedTrips, false, false);
                        }
                    }).start();

                }
            } else {
                CoreLogger.logVerbose(true, "IT_P", "processAllUnprocessedTripsAsync", "Trip In progress : so skipped the Intent call");
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "IT_P", "processAllUnprocessedTripsAsync", "Exception :" + e.getLocalizedMessage());
        }
    }

    /**
     * The value returned is true only when processTrip finished a trip and enqueued its uploads.
     * It is false on an invalid trip, skipped recording mode, missing manager context or an
     * exception.
     */
    public boolean processUnprocessedTrip(String legId, ICoreEngineDataExchange coreEngineDataExchange,
                                          boolean ignoreEngineMode, boolean updateTerminationType)
    {
        boolean isError = false;
        try
        {
            CoreLogger.logVerbose(true, "IT_P", "processUnprocessedTrip", "Starting processing!!!");
            dataExchange = coreEngineDataExchange;
            final String tripDirPath = DataStore.getApplicationPath2(context);
            // Passing a null list sends processing down the single-leg path.
            isError = startProcessing(legId, tripDirPath, null, ignoreEngineMode, updateTerminationType);
        } catch (Exception e)
        {
            CoreLogger.logInfo(true, "IT_P", "processUnprocessedTrip", "Exception :" + e.getLocalizedMessage());
        }
        return isError;
    }

    private boolean startProcessing(final String legId, final String directoryPath,
                                    final ArrayList<String> unprocessedTrips,
                                    final boolean ignoreEngineMode, final boolean updateTerminationType)
    {
        boolean tripProcessed = false;
        CoreLogger.logVerbose(true, "IT_P", "startProcessing", "unhandled trips");
        try
        {
            ArrayList<String> trips = new ArrayList<>();
            // Without a manager context nothing runs and false is returned, with no log.
            if (CoreEngineManager.getContext() != null)
            {
                // ignoreEngineMode lets a caller finish a leg even while the engine is recording.
                if (ignoreEngineMode || !(CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING))
                {
                    // A non-empty legId takes priority; a null or empty legId falls through to the
                    // list.
                    if (!TextUtils.isEmpty(legId))
                    {
                        tripProcessed = processTrip(legId, directoryPath, updateTerminationType);
                        CoreLogger.logDebug("IT_P", "startProcessing", "Return : "+tripProcessed);
                    } else
                    {
                        if (unprocessedTrips != null)
                        {
                            CoreLogger.logVerbose(true, "IT_P", "startProcessing", "Processing unhandled trips list " + unprocessedTrips.size());
                            if (unprocessedTrips.size() > 0)
                            {
                                // Process at most two trips per run
                                for (String pathAndId : unprocessedTrips)
                                {
                                    trips.add(pathAndId);
                                    if (trips.size() == 2)
                                    {
                                        break;
                                    }
                                }
                                for (String pathAndId : trips)
                                {
                                    // Only the last trip's result survives: if the first succeeds
                                    // and the second is invalid, the result is false.
                                    tripProcessed = processTrip(pathAndId, directoryPath, updateTerminationType);
                                }
                            }
                        }
                    }
                } else
                {
                    CoreLogger.logVerbose(true, "IT_P", "startProcessing", "Trip In progress : so skipped the Intent call");
                }
            }
        } catch (Exception e)
        {
            CoreLogger.logInfo(true, "IT_P", "startProcessing", "Exception: " + e.getLocalizedMessage());
            tripProcessed = false;
        }
        return tripProcessed;
    }

    private boolean processTrip(String legId, String tripDirPath, boolean updateTerminationType)
    {
        TripManager tripManager = new TripManager(context, legId, tripDirPath);
        // The listener is attached before the trip data is fetched or finished.
        tripManager.setDataExchangeListener(dataExchange);
        CoreEngineTripInfo trip = tripManager.fetchOrCreateTripData();
        if (TripManager.isValidTrip(trip))
        {
            // The app exit reason is filled in only when the caller asks and the trip has no
            // termination type yet (-1).
            if (updateTerminationType && trip.getTerminationType() == -1)
            {
                int appExitReason = EngineUtils.getAppExitReason(context);
                trip.setTerminationType(appExitReason);
            }
            // The payload from finishTrip(true, true) becomes the input of the first worker.
            TripPayload tripPayload = tripManager.finishTrip(true, true);
            Data uploadTripPayloadRequest = FinalizeCommonEventsWorker.buildWorkData(tripPayload);
            List<UploadStep> workerSteps = null;
            List<Data> requests = null;
            // With the data recorder on and a log request that is not Data.EMPTY, a zip step is
            // placed second. requests line up index by index with workerSteps, and the two upload
            // steps get null.
            if (DataRecorderUtils.isDataRecorderEnabled()) {
                Data createLogReq = CreateLogFilesForZipWorker
                        .buildWorkData(context, tripPayload.getTripID(), true, true);
                // A reference comparison: only that exact Data.EMPTY instance counts as empty.
                if (Data.EMPTY != createLogReq) {
                    workerSteps = Arrays.asList(UploadStep.FINALIZE_COMMON_EVENTS, UploadStep.CREATE_RAWDATA_ZIP,
                            UploadStep.UPLOAD_COMMON_EVENT_PAYLOAD, UploadStep.UPLOAD_TRIPS);
                    requests = Arrays.asList(uploadTripPayloadRequest, createLogReq, null, null);
                }
            }
            // Otherwise there are three steps: finalize common events, upload the common event
            // payload, upload trips.
            if (workerSteps == null || requests == null) {
                workerSteps = Arrays.asList(UploadStep.FINALIZE_COMMON_EVENTS,
                        UploadStep.UPLOAD_COMMON_EVENT_PAYLOAD, UploadStep.UPLOAD_TRIPS);
                requests = Arrays.asList(uploadTripPayloadRequest, null, null);
            }

            JobWorkScheduler.INSTANCE.enqueueJobsChained(context, workerSteps, requests);
            return true;
        } else
        {
            // An invalid trip with neither a termination id nor a termination type set is deleted.
            // One with either value set is logged and left in place, neither uploaded nor deleted.
            if (trip.getTerminationId() == -1 && trip.getTerminationType() == -1)
            {
                CoreLogger.logDebug("IT_P", "processTrip", "Invalid trip : " + legId + "; Hence deleting it!");
                tripManager.deleteTrip(legId, true);
            } else
            {
                CoreLogger.logDebug("IT_P", "processTrip", "Invalid trip: " + legId + "; Don't upload nor delete because of " +
                        "TerminationType=" + trip.getTerminationType() + "; TerminationId()" + trip.getTerminationId());
            }
        }
        // Every invalid trip returns false.
        return false;
    }

}
