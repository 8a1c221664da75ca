/*
 * Replays a CSV location recording as Android Location updates on a background thread.
 * startLocationFetch resets state, opens the file named by SimulationManager, checks its header
 * row and maps column names to indexes. It then starts a feeder thread that parses each row, waits
 * for the scaled recorded gap and hands the row to the listener. The feeder also advances
 * SimulationManager's simulated clock in 20 ms ticks and calls updateAndWaitForSensors on every
 * tick. Header and row errors go through pushError, which stops the simulation and the feed.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Simulates location from a recorded stream
 * <p>
 * This class reads a recorded stream of location data from a file and
 * dispatches each location with a delay equal to the delay recorded in the
 * stream, scaled by the simulation speed multiplier.
 */

public class SimulatedLocationProvider {
    /**
     * Canonical column names, such as "altitude", mapped to their header position. validateHeaders
     * rebuilds it and every row parser reads it.
     */
    private final Map<String, Integer> columnIndexes = new HashMap<>();
    private final Context context;
    /**
     * Opened by hasValidHeaders with the header line already consumed. The feeder thread reads
     * rows from it and resetProvider closes it.
     */
    private BufferedReader reader;
    /**
     * feedLocations keeps looping only while this field still points at its own thread, so nulling
     * or replacing it stops an old feeder at its next tick even without an interrupt.
     */
    private volatile Thread feederThread;
    /**
     * Read once into a local before each use, since stopLocationFetch may null it from another
     * thread between the check and the call.
     */
    private volatile ISensorListener<Location> listener;

    public SimulatedLocationProvider(Context context) {
        this.context = context;
    }

    /**
     * Epoch milliseconds from the timestampEpoch column. Null when the column is absent, the row
     * is too short or the value is not a long.
     */
    private Long parseTimestampEpoch(String[] row) {
        Integer idx = columnIndexes.get("timestampEpoch");
        if (idx == null) return null;
        try {
            return Long.parseLong(row[idx]);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Result becomes the row's elapsed-realtime nanoseconds. A null makes parseLocation fall back
     * to the epoch time and mark the simulation finished for that row.
     */
    private Long parseSensorTime(String[] row) {
        Integer idx = columnIndexes.get("sensorTime");
        Long sensorTime = null;
        if (idx != null) {
            try {
                sensorTime = Long.parseLong(row[idx]);
            } catch (Exception ignored) {
            }
        }
        Integer elapsedIdx = columnIndexes.get("elapsedRealtimeNanos");
        if (sensorTime == null && elapsedIdx != null) {
            try {
                sensorTime = Long.parseLong(row[elapsedIdx]);
            } catch (Exception ignored) {
            }
        }
        return sensorTime;
    }

    private void reportInvalidHeader() {
        pushError(new CoreEngineError(
                20001, "Raw data header corrupted or not found. Required file format : timestamp,altitude,course,horizontalAccuracy,latitude,longitude,rawSpeed. \n" + "Required timestamp : yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
    }

    /**
     * Drops the feeder reference first so a running loop exits at its next check, then closes the
     * file. startLocationFetch calls this so a new run never shares the old reader.
     */
    private void resetProvider() {
        CoreLogger.logDebug("S_LOC_PVR", "resetProvider", "Resetting simulation provider for Location data");
        feederThread = null;
        if (reader != null) {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
                CoreLogger.logMessage("S_LOC_PVR", "resetProvider", "IOException :" + e.getLocalizedMessage());
            }
        }
    }

    private void startFeedingLocation() {
        EngineUtils.sendUserFriendlyLog("Looking for points above speed threshold to start a trip... \n", context);
        if (hasValidHeaders()) {
            startFeederThread();
        } else {
            reportInvalidHeader();
            CoreLogger.logDebug("S_LOC_PVR", "startFeedingLocation", "Header corrupted !!");
        }
    }

    /**
     * Does nothing when the file could not be opened; otherwise each start runs feedLocations on a
     * new thread.
     */
    private void startFeederThread() {
        if (reader == null) {
            return;
        }
        feederThread = new Thread(this::feedLocations);
        feederThread.start();
    }

    /**
     * Interrupting and clearing the listener both end the loop: the next check sees the interrupt,
     * and a delivery with no listener returns false. The listener stays set when no feeder was
     * running.
     */
    public void stopLocationFetch() {
        CoreLogger.logDebug("S_LOC_PVR", "stopLocationFetch");
        if (feederThread != null) {
            feederThread.interrupt();
            CoreLogger.logDebug("S_LOC_PVR", "stopLocationFetch", "trdLocationFeeder is interrupted " + feederThread.isInterrupted());
            listener = null;
        }
        resetProvider();
    }

    /**
     * Pacing time in nanoseconds. When the last parsed row had no sensor time, it is the epoch
     * milliseconds times 1,000,000, so 1,500 ms becomes 1,500,000,000 ns; otherwise it is the
     * stored elapsed-realtime value.
     */
    private long toElapsedNanos(Location loc) {
        if (SimulationManager.getInstance().isSimulationFinished()) {
            return loc.getTime() * 1000000L;
        } else {
            return loc.getElapsedRealtimeNanos();
        }
    }

    /**
     * Any failure, such as a missing file, returns false and leads to the header error. A file
     * whose first four lines are all blank also fails.
     */
    private boolean hasValidHeaders() {
        try {
            reader = new BufferedReader(new FileReader(SimulationManager.getInstance().getLocationFilePath()));
            return validateHeaders(readNextNonEmptyLine(reader));
        } catch (Exception e) {
            CoreLogger.logMessage("S_LOC_PVR", "hasValidHeaders", "Exception :" + e.getLocalizedMessage());
        }
        return false;
    }

    private void feedLocations() {
        Location current = fetchNextLocation();
        if (current == null) {
            return;
        }
        // In real-time mode each delivered time is shifted by the gap between the simulation start
        // and the first row, both in milliseconds. Start 9,000 and first row 4,000 give 5,000, so
        // a row at 4,200 is sent as 9,200.
        long adjustmentNanos = 0;
        if (SimulationManager.getInstance().isRealTime()) {
            adjustmentNanos = SimulationManager.getInstance().getStartTimeMillis() - current.getTime();
        }
        // The pacing clock starts at the first row's own time, so the first tick already reaches
        // it and that row is sent at once.
        long currentTime = toElapsedNanos(current);
        SimulationManager.getInstance().setSimulatedTime(currentTime);
        long nextTime = currentTime;

        long lastFeedTime = 0;
        long prevTime = currentTime;

        while (current != null && SimulationManager.getInstance().isSimulationStarted()) {
            Thread thread = feederThread;
            // Stops when this thread was replaced, nulled or interrupted.
            if (thread != Thread.currentThread() || thread.isInterrupted()) {
                break;
            }
            // Each tick adds 20 ms of pacing time, and a row is due once the clock reaches its
            // time. With rows 1 s apart, the first row goes out on tick 1 and the second on tick
            // 50.
            currentTime = currentTime + 20000000L;
            if (currentTime >= nextTime) {
                //pass location to receiver
                if (!passLocationToReceiver(current, adjustmentNanos)) {
                    return;
                }
                throttleFeed(nextTime, prevTime, lastFeedTime);
                lastFeedTime = System.nanoTime();
                current = fetchNextLocation();
                // At end of file current stays null and the loop ends after this tick. Otherwise
                // the next wait covers the gap from this row to the next.
                if (current != null) {
                    prevTime = nextTime;
                    nextTime = toElapsedNanos(current);
                }
            }
            // Runs every tick, not only on deliveries, so sensor replay and simulated time move in
            // 20 ms steps alongside the locations.
            SimulationManager.getInstance().updateAndWaitForSensors();
            SimulationManager.getInstance().advanceSimulatedTime(20000000L);

        }

    }

    /**
     * Null at end of file, after a long run of blank lines, or when reading fails; the loop treats
     * each of these as the end.
     */
    private Location fetchNextLocation() {
        try {
            if (reader != null) {
                String line = readNextNonEmptyLine(reader);
                if (!TextUtils.isEmpty(line)) {
                    return parseLocation(line);
                }
            }
        } catch (Exception e) {
            CoreLogger.logMessage("S_LOC_PVR", "fetchNextLocation", "Exception :" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Names are matched ignoring letter case but are not trimmed, so " altitude" with a leading
     * space does not match; with duplicate names the first column wins. At least one of timestamp,
     * timestampEpoch or sensorTime must be present, plus all six of altitude, course,
     * horizontalAccuracy, latitude, longitude and rawSpeed. The first missing one returns false.
     */
    private boolean validateHeaders(String headers) {
        boolean isCurrentTimestampSet = false, isValid = true;
        CoreLogger.logDebug("S_LOC_PVR", "validateHeaders", headers);
        columnIndexes.clear();
        if (TextUtils.isEmpty(headers)) {
            return false;
        }
        String[] array = headers.split(",");

        List<String> headersList = new ArrayList<>();
        for (String str : array) {
            headersList.add(str.toLowerCase(Locale.getDefault()));
        }

        int index = headersList.indexOf("timestamp".toLowerCase(Locale.getDefault()));
        if (index >= 0) {
            isCurrentTimestampSet = true;
            columnIndexes.put("timestamp", index);
        }
        index = headersList.indexOf("timestampEpoch".toLowerCase(Locale.getDefault()));
        if (index >= 0) {
            isCurrentTimestampSet = true;
            columnIndexes.put("timestampEpoch", index);
        }

        // optional
        index = headersList.indexOf("sensorTime".toLowerCase(Locale.getDefault()));
        if (index >= 0) {
            isCurrentTimestampSet = true;
            columnIndexes.put("sensorTime", index);
        }

        if (!isCurrentTimestampSet) {
            return false;
        }

        index = headersList.indexOf("altitude".toLowerCase(Locale.getDefault()));
        if (index >= 0) {
            columnIndexes.put("altitude", index);
        } else {
            return false;
        }

        index = headersList.indexOf("course".toLowerCase(Locale.getDefault()));
        if (index >= 0) {
            columnIndexes.put("course", index);
        } else {
            return false;
        }

        index = headersList.indexOf("horizontalAccuracy".toLowerCase(Locale.getDefault()));
        if (index >= 0) {
            columnIndexes.put("horizontalAccuracy", index);
        } else {
            return false;
        }

        index = headersList.indexOf("latitude".toLowerCase(Locale.getDefault()));

        if (index >= 0) {
            columnIndexes.put("latitude", index);
        } else {
            return false;
        }

        index = headersList.indexOf("longitude".toLowerCase(Locale.getDefault()));

        if (index >= 0) {
            columnIndexes.put("longitude", index);

        } else {
            return false;
        }

        index = headersList.indexOf("rawSpeed".toLowerCase(Locale.getDefault()));
        if (index >= 0) {
            columnIndexes.put("rawSpeed", index);
        } else {
            return false;
        }

        return isValid;
    }

    /**
     * timestampEpoch wins over the formatted timestamp when both parse. With neither, an error is
     * pushed, which stops the simulation. Each row also sets the finished flag from whether it has
     * a sensor time, and toElapsedNanos reads that flag for the same row. After an exception the
     * partly filled location is returned, and the loop ends because the simulation is no longer
     * started.
     */
    private Location parseLocation(String value) {
        Location location = null;
        try {
            location = new Location("GPS");
            String[] row = value.split(",");

            Long timestampEpochMillis = parseTimestampEpoch(row);
            Date readCurrentTimestamp = parseTimestamp(row);

            if (timestampEpochMillis != null) {
                location.setTime(timestampEpochMillis);
            } else if (readCurrentTimestamp != null) {
                location.setTime(readCurrentTimestamp.getTime());
            } else {
                pushError(new CoreEngineError(20001, "File type has to be .txt / .TXT / .csv."));
                CoreLogger.logMessage("S_LOC_PVR", "parseLocation", "No location timestamp found or parsed!");
            }

            Long sensorTime = parseSensorTime(row);
            SimulationManager.getInstance().setSimulationFinished(sensorTime == null);

            location.setElapsedRealtimeNanos(sensorTime != null ? sensorTime : location.getTime() * 1000000L); // default to unixtime in nanos

            fillLocationFields(row, location);
            return location;
        } catch (Exception e) {
            pushError(new CoreEngineError(20001, "File type has to be .txt / .TXT / .csv."));
            CoreLogger.logMessage("S_LOC_PVR", "parseLocation", "KnownException :" + e.getLocalizedMessage());
        }
        return location;
    }

    /**
     * Reads up to three more lines while the current one is empty, four reads in all. A longer run
     * of blank lines returns an empty line, and null means end of file.
     */
    private String readNextNonEmptyLine(BufferedReader reader) throws IOException {
        String line = reader.readLine();
        int count = 0;
        while (TextUtils.isEmpty(line) && count <= 2) {
            line = reader.readLine();
            count++;
        }
        return line;
    }

    /**
     * Any column that is missing, past the row's end or not a number becomes 0, so a bad latitude
     * yields 0 rather than an error.
     */
    private void fillLocationFields(String[] row, Location loc) {
        Integer index = columnIndexes.get("altitude");
        double altitude = 0;
        if (index != null) {
            try {
                altitude = Double.parseDouble(row[index]);
            } catch (Exception ignored) {
            }
        }

        index = columnIndexes.get("course");
        float bearing = 0;
        if (index != null) {
            try {
                bearing = Float.parseFloat(row[index]);
            } catch (Exception e) {
                // do nothing
            }
        }

        index = columnIndexes.get("horizontalAccuracy");
        float accuracy = 0;
        if (index != null) {
            try {
                accuracy = Float.parseFloat(row[index]);
            } catch (Exception e) {
                // do nothing
            }
        }

        index = columnIndexes.get("latitude");
        double latitude = 0;
        if (index != null) {
            try {
                latitude = Double.parseDouble(row[index]);
            } catch (Exception e) {
                // do nothing
            }
        }

        index = columnIndexes.get("longitude");

        double longitude = 0;
        if (index != null) {
            try {
                longitude = Double.parseDouble(row[index]);
            } catch (Exception ignored) {
            }
        }

        index = columnIndexes.get("rawSpeed");
        float speed = 0;
        if (index != null) {
            try {
                speed = Float.parseFloat(row[index]);
            } catch (Exception ignored) {
            }
        }

        loc.setAltitude(altitude);
        loc.setBearing(bearing);
        loc.setAccuracy(accuracy);
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        loc.setSpeed(speed);
    }

    /**
     * Tries a pattern with milliseconds, then one with whole seconds, then one with minutes only,
     * and keeps the first that parses. A value with seconds but no fraction fails the first and
     * matches the second. Null when there is no timestamp column or no pattern fits.
     */
    private Date parseTimestamp(String[] row) {
        DateFormat dfWithMillis = EngineUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        DateFormat dfWithSeconds = EngineUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        DateFormat dfWithMinutes = EngineUtils.createDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ");

        Date timestamp = null;
        Integer index = columnIndexes.get("timestamp");

        if (index != null) {
            try {
                timestamp = dfWithMillis.parse(row[index]);
            } catch (Exception ignored) {
            }
        }

        if (index != null && timestamp == null) {
            try {
                timestamp = dfWithSeconds.parse(row[index]);
            } catch (Exception ignored) {
            }
        }

        if (index != null && timestamp == null) {
            try {
                timestamp = dfWithMinutes.parse(row[index]);
            } catch (Exception ignored) {
            }
        }
        return timestamp;
    }

    /**
     * Spins until the previous delivery time plus the recorded gap divided by the speed
     * multiplier, so rows 1 s apart at multiplier 2 go out 0.5 s apart. For the first row prevTime
     * equals nextTime, so the gap is 0. The spin checks no interrupt, so a stop takes effect only
     * after the wait ends.
     */
    private void throttleFeed(long nextTime, long prevTime, long lastFeedTime) {
        long delta = nextTime - prevTime;
        long feedTime;
        delta /= SimulationManager.getInstance().getSpeedMultiplier();
        feedTime = lastFeedTime + delta;
        while (feedTime >= System.nanoTime()) {
            // wait
        }
    }

    /**
     * Shifts the row's time by the real-time offset and delivers it. Returns false when no
     * listener is set, which ends the feed.
     */
    private boolean passLocationToReceiver(Location current, long adjustmentNanos) {
        boolean result;
        ISensorListener<Location> currentListener = listener;
        if (currentListener == null) {
            CoreLogger.logDebug("S_LOC_PVR", "passLocationToReceiver", "LocationISensorListener is NULL");
            result = false;
        } else {
            current.setTime(current.getTime() + adjustmentNanos);
            currentListener.onSensorUpdate(current);
            result = true;
        }
        return result;
    }

    /**
     * Every call ends the feed through stopLocationFetch, whatever the error code, and first the
     * mock trip, whose location file is mandatory, so that the next one can start once the error
     * is heard.
     */
    private void pushError(CoreEngineError error) {
        // Clearing the started flag breaks the feed loop's condition, so the loop stops even when
        // this runs on the feeder thread itself.
        SimulationManager.getInstance().setSimulationStarted(false);
        StringBuilder str;
        if (error != null && error.getErrorCode() != 0) {
            str = new StringBuilder();
            for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                str.append(entry.getKey()).append(" : ").append(entry.getValue()).append(" ");
            }
            CoreLogger.logDebug("S_LOC_PVR", "pushError", "Error Code is :" + error.getErrorCode() + "Additional Info :" + str);
            ErrorPublisher.getInstance().publishError(error);
            // A missing description becomes the text "null" through String.valueOf.
            String localizedDescription = String.valueOf(error.getAdditionalInfo().get("LocalizedDescription"));
            ISensorListener<Location> currentListener = listener;
            if (currentListener != null) {
                currentListener.onSensorError(new SensorError(error.getErrorCode(), localizedDescription));
            }
        } else {
            CoreLogger.logVerbose(true, "S_LOC_PVR", "pushError", "Null or Zero Error Code");
        }
        stopLocationFetch();
    }

    /**
     * Resets first so a previous feeder exits and its file closes. The listener is set before the
     * new thread starts, since that thread reads it on each delivery; the header check runs on the
     * calling thread.
     */
    public void startLocationFetch(ISensorListener<Location> listener) {
        resetProvider();
        CoreLogger.logDebug("S_LOC_PVR", "startLocationFetch");
        this.listener = listener;
        startFeedingLocation();
    }
}
