/*
 * Replays a recorded CSV file as simulated activity-recognition results for a mock trip.
 * SimulationManager calls onSimulationStart, which opens the file, indexes the header and starts a
 * background playback thread. Up to Android 11 the motion file is used and each row becomes
 * DetectedActivity confidences; above it the transition file is used and each row becomes an
 * ActivityTransitionEvent. The thread sleeps between rows for a time scaled by the speed
 * multiplier. It stops at end of file, after an error, when the simulation stops, when
 * stopPlayback runs or when no listener is set. The reader, thread reference and playing flag are
 * shared between the caller's thread and the playback thread, and resetState clears them.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.sensors.ActivityDataManager;
import com.selrator.coreengine.sensors.TransitionDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MockTripProvider implements SimulationManager.SimulationCallback
{
    /**
     * Maps header column names to positions in each row. It is filled on each header read and
     * never cleared, so entries from an earlier file stay until overwritten.
     */
    private final Map<String, Integer> columnIndexes = new HashMap<>();
    private final Context context;
    /**
     * Receivers of replayed rows; if the one for the active mode is null when a row is ready, the
     * playback loop ends.
     */
    private ActivityDataManager.ActivityUpdateListener activityListener;
    private TransitionDataManager.TransitionUpdateListener transitionListener;
    /**
     * Set true once a header is accepted and playback starts; reset by resetState.
     */
    private boolean playing;
    /**
     * The running loop compares this with Thread.currentThread(), so clearing or replacing it
     * makes an older thread stop at its next check.
     */
    private Thread playbackThread;
    /**
     * Open on the active file and positioned after the header once initFromFile succeeds; closed
     * and nulled by resetState.
     */
    private BufferedReader reader;

    public MockTripProvider(Context context)
    {
        this.context = context;
        // Registering here means that creating an instance is enough for SimulationManager to call
        // onSimulationStart on it.
        SimulationManager.getInstance().setCallback(this);
    }

    /**
     * Interrupts the thread and drops both listeners only when a thread exists, then resetState
     * nulls the thread reference. The running loop sees that it is no longer playbackThread and
     * ends.
     */
    public void stopPlayback()
    {
        EngineUtils.sendUserFriendlyLog("Stopped reading the motion/transition updates... \n", context);
        CoreLogger.logVerbose(true, "SIM_M_PVR", "Stopped reading the motion/transition updates", "");
        if (null != playbackThread)
        {
            playbackThread.interrupt();
            CoreLogger.logDebug("SIM_M_PVR", "stopMotionDataFetch", "trdMotionFeeder is interrupted " + playbackThread.isInterrupted());
            activityListener = null;
            transitionListener = null;
        }
        resetState();
    }

    /**
     * If close() throws, the reader field stays set and only the log records it.
     */
    private void resetState()
    {
        CoreLogger.logDebug("SIM_M_PVR", "resetProvider", "Resetting simulation provider for Motion data");
        playbackThread = null; //Destroy the working thread
        playing = false;
        if (reader != null)
        {
            try
            {
                reader.close();
                reader = null;
            } catch (IOException e)
            {
                CoreLogger.logMessage("SIM_M_PVR", "resetProvider", "IOException: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onSimulationStart()
    {
        EngineUtils.sendUserFriendlyLog("Initializing Mock Trip .. \n", context);
        // Resets first so a reader left from an earlier run is closed before the new file is
        // opened.
        resetState();
        if (initFromFile())
        {
            EngineUtils.sendUserFriendlyLog("Started reading the motion/transition updates \n", context);
            playing = true;
            startPlaybackThread();
        }
    }

    /**
     * Returns true only when a header line is found and accepted. Above Android 11 (R) only the
     * transition file path is read, at R or below only the motion file path; startPlaybackThread
     * uses the same split.
     */
    private boolean initFromFile()
    {
        try
        {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
            {
                String filePath = SimulationManager.getInstance().getTransitionFilePath();
                if (!TextUtils.isEmpty(filePath))
                {
                    FileReader fileReader = new FileReader(filePath);
                    reader = new BufferedReader(fileReader);
                    // The first non-empty line is taken as the header; null at end of file or an
                    // empty line means there is no header.
                    String line = readNonEmptyLine(reader);
                    if (!TextUtils.isEmpty(line))
                    {
                        return indexTransitionColumns(line);
                    } else
                    {
                        reportInvalidHeader();
                    }
                } else
                {
                    CoreEngineError error = new CoreEngineError(20001
                            , "Transition file not found :Required for OS above 11");
                    pushError(error);
                }
            } else
            {
                String filePath = SimulationManager.getInstance().getMotionFilePath();
                if (!TextUtils.isEmpty(filePath))
                {
                    FileReader fileReader = new FileReader(filePath);
                    reader = new BufferedReader(fileReader);
                    String line = readNonEmptyLine(reader);
                    if (!TextUtils.isEmpty(line))
                    {
                        return indexActivityColumns(line);
                    } else
                    {
                        reportInvalidHeader();
                    }
                } else
                {
                    CoreEngineError error = new CoreEngineError(20001
                            , "Motion/Transition file path not set");
                    pushError(error);
                }
            }
        } catch (Exception exc)
        {
            // Exceptions such as a missing file are logged and pushed as an error. Returning
            // false keeps playback from starting.
            CoreLogger.logInfo(true, "SIM_M_PVR", "initDataFromFile", "Exception: " +
                    exc.getLocalizedMessage());
            // Any exception, such as a missing file, ends here; the error is logged and published
            // and false keeps playback from starting.
            pushError(new CoreEngineError(20001, "Motion/Transition file could not be read"));
        }
        return false;
    }

    /**
     * Resets state and publishes the header error, which also stops playback. It returns false so
     * callers can return its result directly.
     */
    private boolean reportInvalidHeader()
    {
        resetState();
        CoreEngineError error = new CoreEngineError(20001,
                "Raw data header corrupted or not found. Required file format : " +
                        "TimeStamp,IN_VEHICLE,ON_BICYCLE,ON_FOOT,STILL,UNKNOWN,TILTING,WALKING,RUNNING");
        pushError(error);
        return false;
    }


    /**
     * Reads the next non empty line from the buffered reader, skipping at most three empty lines.
     */
    private String readNonEmptyLine(BufferedReader reader) throws IOException
    {
        String line = reader.readLine();
        int counter = 0;
        // Three more reads after the first, so four empty lines in a row return an empty line; at
        // end of file readLine returns null and that is returned. Callers treat both as no data.
        while (TextUtils.isEmpty(line) && counter <= 2)
        {
            line = reader.readLine();
            counter++;
        }
        return line;
    }

    /**
     * Records the position of each transition column that is present and accepts any header,
     * returning true even if none match. Name matching is case-sensitive here, unlike
     * indexActivityColumns.
     */
    private boolean indexTransitionColumns(String hdr)
    {
        CoreLogger.logDebug("SIM_M_PVR", "initTransitionIndex", hdr);
        String[] fields = hdr.split(",");
        List<String> list = Arrays.asList(fields);
        int index = list.indexOf("timestamp");
        if (index >= 0)
        {
            columnIndexes.put("timestamp", index);
        }
        index = list.indexOf("ActivityType");
        if (index >= 0)
        {
            columnIndexes.put("ActivityType", index);
        }
        index = list.indexOf("TransitionType");
        if (index >= 0)
        {
            columnIndexes.put("TransitionType", index);
        }
        index = list.indexOf("ElapsedRealTimeNanos");
        if (index >= 0)
        {
            columnIndexes.put("ElapsedRealTimeNanos", index);
        }
        return true;
    }

    /**
     * Lower-cases every header field and requires all nine activity columns, stopping at the first
     * missing one through reportInvalidHeader. Keys keep their original case, which
     * parseMotionLine looks up. Fields are not trimmed, so in "TimeStamp, IN_VEHICLE" the second
     * name, with its leading space, fails. Example: "timestamp,in_vehicle,on_bicycle,..." stores
     * TimeStamp as 0 and IN_VEHICLE as 1.
     */
    private boolean indexActivityColumns(String hdr)
    {
        CoreLogger.logDebug("SIM_M_PVR", "initIndex", hdr);
        String[] fields = hdr.split(",");
        List<String> list = new ArrayList<>();
        for (String s : fields)
        {
            list.add(s.toLowerCase(Locale.getDefault()));
        }
        int index = list.indexOf("TimeStamp".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("TimeStamp", index);
        }
        else{
            return reportInvalidHeader();
        }

        index = list.indexOf("IN_VEHICLE".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("IN_VEHICLE", index);
        }
        else{
            return reportInvalidHeader();
        }

        index = list.indexOf("ON_BICYCLE".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("ON_BICYCLE", index);
        }
        else{
            return reportInvalidHeader();
        }

        index = list.indexOf("ON_FOOT".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("ON_FOOT", index);
        }
        else{
            return reportInvalidHeader();
        }

        index = list.indexOf("RUNNING".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("RUNNING", index);
        }
        else{
            return reportInvalidHeader();
        }

        index = list.indexOf("STILL".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("STILL", index);
        }
        else{
            return reportInvalidHeader();
        }

        index = list.indexOf("TILTING".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("TILTING", index);
        }
        else{
            return reportInvalidHeader();
        }
        index = list.indexOf("UNKNOWN".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("UNKNOWN", index);
        }
        else{
            return reportInvalidHeader();
        }

        index = list.indexOf("WALKING".toLowerCase(Locale.getDefault()));
        if (index >= 0)
        {
            columnIndexes.put("WALKING", index);
        }
        else{
            return reportInvalidHeader();
        }

        return true;
    }

    private void startPlaybackThread()
    {
        // The version split matches initFromFile, so the loop reads the same file format whose
        // header was indexed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
        {
            EngineUtils.sendUserFriendlyLog("*** STARTING MOCK TRIP WITH MOTION ***", context);
            playbackThread = new Thread(this::feedMotionLoop);
        } else
        {
            EngineUtils.sendUserFriendlyLog("*** STARTING MOCK TRIP WITH TRANSITION ***", context);
            playbackThread = new Thread(this::feedTransitionLoop);
        }
        playbackThread.start();
    }

    /**
     * For each row: read and parse, sleep, then check the simulation flag, thread identity and
     * listener before delivering. The checks come after the sleep, so a stop issued during the
     * wait drops that row.
     */
    private void feedMotionLoop()
    {
        while (true)
        {
            List<DetectedActivity> dActivities = fetchNextMotionData();
            if (dActivities == null)
            {
                break;
            }
            waitForTripStart();

            if (!SimulationManager.getInstance().isSimulationStarted())
            {
                break;
            }
            if (Thread.currentThread() != playbackThread || playbackThread.isInterrupted())
            {
                break;
            }
            if (!deliverActivities(dActivities))
            {
                break;
            }
        }
        // Only the current playback thread resets shared state, so a superseded thread does not
        // close a reader that a newer run has opened.
        if (Thread.currentThread() == playbackThread)
        {
            resetState();
        }
        // The SimulationManager callback is cleared however the loop ended.
        SimulationManager.getInstance().clearCallback();
    }

    /**
     * Same control flow as feedMotionLoop, for transition rows.
     */
    private void feedTransitionLoop()
    {
        while (true)
        {
            List<ActivityTransitionEvent> aTransitions = fetchNextTransitionData();
            if (aTransitions == null) break;
            waitForTripStart();

            if (!SimulationManager.getInstance().isSimulationStarted())
            {
                break;
            }
            if (Thread.currentThread() != playbackThread || playbackThread.isInterrupted())
            {
                break;
            }
            if (!deliverTransitions(aTransitions))
            {
                break;
            }
        }
        if (Thread.currentThread() == playbackThread)
        {
            resetState();
        }
        SimulationManager.getInstance().clearCallback();
    }

    private void waitForTripStart()
    {
        try
        {
            float speedMultiplier = SimulationManager.getInstance().getSpeedMultiplier();
            // Delay is 1000 ms divided by the multiplier: 1.0 gives 1000 ms and 4.0 gives 250 ms.
            // A multiplier above 1000 truncates to 0 and the sleep is skipped.
            long millis = (long) (1000 / speedMultiplier);
            if (millis > 0) Thread.sleep(millis);
        } catch (InterruptedException ire)
        {
            // Catching the interrupt clears the thread's interrupt flag, so the loop's later
            // isInterrupted() check reads false and the stop is detected through the
            // playbackThread identity check.
            CoreLogger.logDebug("SIM_M_PVR", "waitForTripStart", "Thread Interrupted");
        }
    }

    /**
     * Returns false when no listener is set, which ends the loop. The list is sorted by descending
     * confidence, and System.currentTimeMillis() is passed for both the time and elapsed-realtime
     * arguments of the result.
     */
    private boolean deliverActivities(List<DetectedActivity> reading)
    {
        if (null == activityListener)
        {
            return false;
        }

        sortActivities(reading);

        ActivityRecognitionResult r = new ActivityRecognitionResult(reading, System.currentTimeMillis(), System.currentTimeMillis());
        activityListener.onActivityRecognized(r);
        return true;
    }

    private boolean deliverTransitions(List<ActivityTransitionEvent> reading)
    {
        if (null == transitionListener)
        {
            return false;
        }

        // Newest first by elapsed-realtime nanos; parseTransitionLine yields at most one event per
        // row, so the sort leaves a row's list unchanged.
        sortTransitions(reading);

        ActivityTransitionResult r = new ActivityTransitionResult(reading);
        transitionListener.onTransitionResult(r);
        return true;
    }

    private void sortActivities(List<DetectedActivity> activityList)
    {
        Collections.sort(activityList, (o1, o2) -> Integer.compare(o2.getConfidence(), o1.getConfidence()));

    }

    private void sortTransitions(List<ActivityTransitionEvent> reading)
    {
        Collections.sort(reading, (o1, o2) -> Long.compare(o2.getElapsedRealTimeNanos(), o1.getElapsedRealTimeNanos()));
    }

    /**
     * Returns null at end of file, after four empty lines in a row, or when the read throws, for
     * example after resetState has closed and nulled the reader; null ends the loop. A failed
     * parse instead returns a list built before the failure, possibly empty.
     */
    private List<DetectedActivity> fetchNextMotionData()
    {
        List<DetectedActivity> reading = null;
        try
        {
            String line = readNonEmptyLine(reader);
            if (!TextUtils.isEmpty(line))
            {
                reading = parseMotionLine(line);
            }
        } catch (Exception e)
        {
            CoreLogger.logMessage("SIM_M_PVR", "fetchNextMotionData", "Exception :" + e.getLocalizedMessage());
        }
        return reading;
    }

    private List<ActivityTransitionEvent> fetchNextTransitionData()
    {
        List<ActivityTransitionEvent> reading = null;
        try
        {
            String line = readNonEmptyLine(reader);
            if (!TextUtils.isEmpty(line))
            {
                reading = parseTransitionLine(line);
            }
        } catch (Exception e)
        {
            CoreLogger.logMessage("SIM_M_PVR", "fetchNextTransitionData", "Exception :" + e.getLocalizedMessage());
        }
        return reading;
    }

    /**
     * Reads activity type, transition type and elapsed nanos from fixed positions 1, 2 and 3, so
     * the file must keep that column order; column 0 is not read. Example: row "x,0,1,123" gives
     * activity 0, transition 1 and time 123. On failure the error is published, which stops
     * playback, and an empty list is returned.
     */
    private List<ActivityTransitionEvent> parseTransitionLine(String line)
    {
        List<ActivityTransitionEvent> reading = new ArrayList<>();
        try
        {
            String fields[] = line.split(",");
            int activityType = Integer.parseInt(fields[1]);
            int transitionType = Integer.parseInt(fields[2]);
            long eventTime = Long.parseLong(fields[3]);
            ActivityTransitionEvent e = new ActivityTransitionEvent(activityType, transitionType, eventTime);
            reading.add(e);
        } catch (Exception e)
        {
            CoreLogger.logInfo(true, "SIM_M_PVR", "parseTransition", "Exception :" + e.getMessage());
            CoreEngineError error =
                    new CoreEngineError(20001
                            , "Transition file data format error");
            pushError(error);
        }
        return reading;
    }

    /**
     * Builds one DetectedActivity per activity column using the positions from
     * indexActivityColumns, with the column value as its confidence; the TimeStamp column is not
     * read. A bad number or short row publishes an error and stops playback, and the activities
     * parsed before it are still returned.
     */
    private List<DetectedActivity> parseMotionLine(String line)
    {
        List<DetectedActivity> reading = new ArrayList<>();
        try
        {
            String fields[] = line.split(",");
            DetectedActivity a = new DetectedActivity(DetectedActivity.IN_VEHICLE, Integer.parseInt(fields[columnIndexes.get("IN_VEHICLE")]));
            reading.add(a);
            a = new DetectedActivity(DetectedActivity.ON_BICYCLE, Integer.parseInt(fields[columnIndexes.get("ON_BICYCLE")]));
            reading.add(a);
            a = new DetectedActivity(DetectedActivity.ON_FOOT, Integer.parseInt(fields[columnIndexes.get("ON_FOOT")]));
            reading.add(a);
            a = new DetectedActivity(DetectedActivity.STILL, Integer.parseInt(fields[columnIndexes.get("STILL")]));
            reading.add(a);
            a = new DetectedActivity(DetectedActivity.UNKNOWN, Integer.parseInt(fields[columnIndexes.get("UNKNOWN")]));
            reading.add(a);
            a = new DetectedActivity(DetectedActivity.TILTING, Integer.parseInt(fields[columnIndexes.get("TILTING")]));
            reading.add(a);
            a = new DetectedActivity(DetectedActivity.WALKING, Integer.parseInt(fields[columnIndexes.get("WALKING")]));
            reading.add(a);
            a = new DetectedActivity(DetectedActivity.RUNNING, Integer.parseInt(fields[columnIndexes.get("RUNNING")]));
            reading.add(a);
        } catch (Exception e)
        {
            CoreLogger.logInfo(true, "SIM_M_PVR", "parseActivity", "Exception :" + e.getMessage());
            CoreEngineError error =
                    new CoreEngineError(20001
                            , "File type has to be .txt / .TXT / .csv.");
            pushError(error);
        }
        return reading;
    }

    /**
     * True from a successful onSimulationStart until resetState runs.
     */
    public boolean isPlaying()
    {
        return playing;
    }

    /**
     * Publishes errors with a nonzero code through ErrorPublisher. Then, whatever the error, it
     * stops playback, marks the simulation as not started and clears the SimulationManager
     * callback, so any error ends the mock trip.
     */
    private void pushError(CoreEngineError error)
    {
        //To inform registered listeners that an error need to be reported.
        if (null != error && error.getErrorCode() != 0)
        {
            StringBuilder extraInfo = new StringBuilder();
            for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet())
            {
                extraInfo.append(entry.getKey()).append(" : ").append(entry.getValue()).append(" ");
            }
            CoreLogger.logVerbose(true, "SIM_M_PVR", "pushError", "Error Code is :" + error.getErrorCode() + "Additional Info :" + extraInfo);
            ErrorPublisher.getInstance().publishError(error);
        }
        else {
            CoreLogger.logVerbose(true, "SIM_M_PVR", "pushError", "Null or Zero Error Code");
        }
        stopPlayback();
        // Clearing the started flag makes a playback loop that is still running exit at its next
        // check.
        SimulationManager.getInstance().setSimulationStarted(false);
        SimulationManager.getInstance().clearCallback();
    }

    /**
     * May be set before or during playback; a null listener at delivery time ends the loop.
     */
    public void setActivityListener(ActivityDataManager.ActivityUpdateListener handle)
    {
        this.activityListener = handle;
    }

    public void setTransitionListener(TransitionDataManager.TransitionUpdateListener handle)
    {
        this.transitionListener = handle;
    }
}
