/*
 * Replays recorded sensor samples from a comma-separated text file to an ISensorListener, pacing
 * them against the SimulationManager clock. startSensorDataFetch resets state, checks the file,
 * opens a reader and maps header names to column indexes, then starts a feeder thread that parses
 * one line at a time into SensorReading objects, waits until simulated time reaches each one and
 * hands it to the listener. The reader, column map, listener and feeder thread are shared between
 * the calling thread and the feeder. Errors go to ErrorPublisher; pushError also stops the fetch,
 * so any reported parse problem ends playback.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.sensor.listener.ISensorListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MockSensorProvider {
    private static final String TAG = "SIM_S_PVR";

    //Indexes of the various columns in which we want to look for data.
    private final Map<String, Integer> colIdxWanted = new HashMap<>();

    private final Context mContext;
    /**
     * Set to null by stopSensorDataFetch; deliverSensorData treats null as a signal to stop
     * feeding.
     */
    private ISensorListener<SensorReading> sensorListener;
    /**
     * Sensor type code: 6 selects barometer parsing with a single pressure value, and any other
     * code expects x, y and z axes.
     */
    private final int sensorType;

    /**
     * Opened by hasValidHeaders and left positioned after the header line, read by the feeder
     * thread, and closed and cleared by resetProvider.
     */
    private BufferedReader reader;
    private final String filePath;

    /**
     * The feeder thread that is feeding in samples and errors.
     */
    private volatile Thread feederThread;

    public MockSensorProvider(Context mContext, ISensorListener<SensorReading> sensorListener, String filePath, int sensorType) {
        this.mContext = mContext;
        this.sensorListener = sensorListener;
        this.filePath = filePath;
        this.sensorType = sensorType;
    }

    /**
     * Returns null at end of file, after four consecutive blank lines, or when parseSensorData
     * returns null or reading throws; the feeder treats null as end of data.
     */
    private SensorReading fetchNextSensorData() {
        SensorReading reading = null;
        try {
            String line = readFirstNonEmptyLine(reader);
            if (!TextUtils.isEmpty(line)) {
                // Sensor type 6 is the barometer
                reading = parseSensorData(line, (sensorType == 6));
            }
        } catch (Exception e) {
            CoreLogger.logMessage(TAG, " fetchNextSensorData Exception :"+e.getLocalizedMessage());
        }
        return reading;
    }

    /**
     * Tries the systemTime column with three patterns, from most to least precise, and keeps the
     * first that parses; e.g. a value with seconds but no fraction fails the millisecond pattern
     * and is read by the second. Returns null if the column was not mapped or no pattern matches.
     */
    private Date parseSystemTime(String[] vals) {
        Date sysTime = null;

        DateFormat timeFormatWithMills = EngineUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        DateFormat timeFormatWithSeconds = EngineUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        DateFormat timeFormatMinutes = EngineUtils.createDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ");

        Integer sysColIdx = colIdxWanted.get("systemTime");
        if (sysColIdx != null) {
            try {
                sysTime = timeFormatWithMills.parse(vals[sysColIdx]);
            } catch (Exception e) {
            }
        }

        if (sysColIdx != null && sysTime == null) {
            try {
                sysTime = timeFormatWithSeconds.parse(vals[sysColIdx]);
            } catch (Exception e) {
            }
        }

        if (sysColIdx != null && sysTime == null) {
            try {
                sysTime = timeFormatMinutes.parse(vals[sysColIdx]);
            } catch (Exception e) {
            }
        }

        return sysTime;
    }

    /**
     * timestampEpoch is preferred; systemTimeStamp is tried only when that column is absent or its
     * value is not a whole number. Both are read as raw longs with no unit conversion.
     */
    private Long parseTimestampEpoch(String[] vals) {

        Long sysTime = null;

        Integer sysEpochColIdx = colIdxWanted.get("timestampEpoch");
        Integer sysColIdx = colIdxWanted.get("systemTimeStamp");

        if (sysEpochColIdx != null) {
            try {
                sysTime = Long.parseLong(vals[sysEpochColIdx]);
            } catch (Exception e) {

            }
        }

        if (sysTime == null && sysColIdx != null) {
            try {
                sysTime = Long.parseLong(vals[sysColIdx]);
            } catch (Exception e) {

            }
        }

        return sysTime;
    }

    /**
     * A missing column or non-numeric value yields null; parseSensorData then substitutes 0.
     */
    private Long parseSensorTime(String[] vals) {
        Long sensorTime = null;

        Integer senColIdx = (colIdxWanted.get("sensorTime"));
        if (senColIdx != null) {
            try {
                sensorTime = Long.parseLong(vals[senColIdx]);
            } catch (Exception e) {
            }
        }
        return sensorTime;
    }

    /**
     * Clearing feederThread first makes a running feeder fail its identity check and leave its
     * loop. Closing and clearing the reader makes later reads fail, so fetchNextSensorData returns
     * null.
     */
    private void resetProvider() {
        CoreLogger.logDebug(TAG, "resetProvider", "Resetting simulation provider for Sensor Type: " + sensorTypeName(sensorType));

        feederThread = null;
        if (reader != null) {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
                CoreLogger.logMessage(TAG, "resetProvider IOException :"+e.getLocalizedMessage());
            }
        }
    }

    /**
     * The thread only starts when hasValidHeaders has left an open reader.
     */
    private void startFeedingThread() {
        if (reader != null) {
            feederThread = new Thread(() -> feedSensorData());
            feederThread.start();
        }
    }

    /**
     * The call order is fixed: resetProvider drops any previous run, validateFile checks the path,
     * and hasValidHeaders opens the reader and consumes the header so the feeder starts at the
     * first data row.
     */
    public void startSensorDataFetch() {
        // Reset everything
        resetProvider();
        // Open the file and validate
        if (validateFile()) {
            // Read the header and detect the index of the wanted columns
            if (hasValidHeaders() && reader != null) {
                EngineUtils.sendUserFriendlyLog("Start feeding Sensor data for Sensor Type: " + sensorTypeName(sensorType) + ".\n",mContext);
                try {
                    startFeedingThread();
                } catch (Exception e) {
                    CoreLogger.logInfo(true, TAG, "startSensorDataFetch", " Exception :"+e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Interrupting the thread and clearing the listener both stop the feeder loop before its next
     * delivery; the listener is only cleared when a feeder thread exists. pushError also calls
     * this, often from the feeder thread itself.
     */
    public void stopSensorDataFetch() {
        CoreLogger.logDebug(TAG, "stopSensorDataFetch");
        if (feederThread != null) {
            feederThread.interrupt();
            CoreLogger.logDebug(TAG, "stopSensorDataFetch", "mTrdSensorFeeder is interrupted " + feederThread.isInterrupted());
            sensorListener = null;
        }
        resetProvider();
    }

    /**
     * Parses one line of sensor data.
     *
     * @param line Each line of the data to be parsed
     * @param isPressure whether the line holds barometer data instead of x, y and z axis values
     * @return {@link SensorReading} object containing the parsed data points
     */
    private SensorReading parseSensorData(String line, boolean isPressure) {
        // Builds one reading from a split line. A missing time or value is replaced by 0 and
        // reported through pushError, which stops the fetch. On the feeder thread the returned
        // reading is then dropped, because the loop fails its thread check before delivering it.
        SensorReading reading = null;
            try {
                // This is a plain comma split, and String.split drops trailing empty fields. A
                // short row can therefore put a mapped index outside the array, which fails only
                // that column's parse.
                String[] vals = line.split(",");
                Long sysEpoch = parseTimestampEpoch(vals);
                Date sysTime = parseSystemTime(vals);
                long systemEpoch = 0;
                // When both parse, the numeric epoch column is used and the formatted systemTime
                // is ignored.
                if (sysEpoch != null) {
                    systemEpoch = sysEpoch;
                } else if (sysTime != null)
                    systemEpoch = sysTime.getTime();
                else {
                    CoreEngineError error = new CoreEngineError(20001,
                            "File type has to be .txt / .TXT / .csv.");
                    pushError(error);
                    CoreLogger.logMessage(TAG, "parseSensorData", "No system timestamp found or parsed!");
                }

                Long sensorTime = parseSensorTime(vals);
                if (sensorTime == null) {
                    sensorTime = 0L;
                    CoreEngineError error = new CoreEngineError(20001,
                            "File type has to be .txt / .TXT / .csv.");
                    pushError(error);
                    CoreLogger.logMessage(TAG, "parseSensorData", "No sensor timestamp found or parsed!");
                }

                float[] data = null;
                if (!isPressure) {
                    data = parseAxisValues(vals);
                    if (data == null) {
                        data = new float[]{0F, 0F, 0F};
                        CoreEngineError error = new CoreEngineError(20001,
                                "File type has to be .txt / .TXT / .csv.");
                        pushError(error);
                        CoreLogger.logMessage(TAG, "parseSensorData", "No x, y, or z axis data found or parsed!");
                    }

                } else {
                    data = parsePressure(vals);
                    if (data == null) {
                        data = new float[]{0F};
                        CoreEngineError error = new CoreEngineError(20001,
                                "File type has to be .txt / .TXT / .csv.");
                        pushError(error);
                        CoreLogger.logMessage(TAG, "parseSensorData", "No x, y, or z axis data found or parsed!");
                    }
                }
                // The constructor arguments are, in order, type, values, sensor time and system
                // epoch.
                reading = new SensorReading(sensorType, data, sensorTime, systemEpoch);
            } catch (Exception e) {
                CoreEngineError error = new CoreEngineError(20001,
                        "File type has to be .txt / .TXT / .csv.");
                pushError(error);
                CoreLogger.logMessage(TAG, " parseSensorData Exception :"+e.getLocalizedMessage());
            }
        return reading;
    }

    /**
     * Returns a one-element array, or null if the pressure column is unmapped or does not hold a
     * number.
     */
    private float[] parsePressure(String[] vals) {
        float[] data = null;
        Float pressure = null;
        Integer pressureIndex = colIdxWanted.get("pressure");
        if (pressureIndex != null) {
            try {
                pressure = Float.parseFloat(vals[pressureIndex]);
            } catch (Exception e) {
            }
        }
        if (pressure != null) {
            try {
                data = new float[]{pressure};
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * Opens the file into the shared reader before checking the header, so a valid header leaves
     * the reader just past it. Any exception, such as the file disappearing after validateFile,
     * returns false without pushing an error.
     */
    private boolean hasValidHeaders() {
        try {
            File file = new File(filePath);
            FileReader fileReader = new FileReader(file);
            this.reader = new BufferedReader(fileReader);
            String line = readFirstNonEmptyLine(reader);
            if (!TextUtils.isEmpty(line)) {
                return parseHeaderColumns(line);
            } else {
                return reportInvalidHeader();
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, TAG, "hasValidHeaders", "Exception :"+e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Runs on the feeder thread until the data ends, the fetch is stopped, or the simulation is
     * not started. setSensorDataStarted and setSensorDataStopped report this sensor type to
     * SimulationManager around the loop.
     */
    private void feedSensorData() {

        SensorReading curRdg = fetchNextSensorData();

        if (curRdg != null) {
            long timeDifferenceInMillis = 0;
            // In real-time mode every reading is shifted by the gap between the simulation start
            // and the first reading. E.g. a start of 1,000,000 and a first timestamp of 400,000
            // give 600,000, so a later reading at 401,000 is delivered as 1,001,000.
            if (SimulationManager.getInstance().isRealTime()) {
                long startSimulationTime = SimulationManager.getInstance().getStartTimeMillis();
                timeDifferenceInMillis = startSimulationTime - curRdg.getTimestamp();
            }

            SimulationManager.getInstance().setSensorDataStarted(sensorType);
            while (curRdg != null) {
                waitForPlaybackTime(curRdg);
                if (SimulationManager.getInstance().isSimulationStarted()) {
                    // Give the reading to the sensor manager here
                    Thread thread = feederThread;
                    if (thread != Thread.currentThread() || thread.isInterrupted() || !deliverSensorData(curRdg, timeDifferenceInMillis))
                        break;
                    curRdg = fetchNextSensorData();
                    // Running out of data is reported as an error and, through pushError, also
                    // stops the fetch.
                    if(curRdg == null){
                        String message  = sensorTypeName(sensorType) + " : End of file reached, no more data found";
                        CoreEngineError error = new CoreEngineError(20001, message);
                        pushError(error);
                    }
                } else {
                    break;
                }
            }
            SimulationManager.getInstance().setSensorDataStopped(sensorType);

        } else {
            // The very first read produced nothing, either because the file has no data rows or
            // because the first row failed.
            String message  = sensorTypeName(sensorType) + " data not found";
            CoreEngineError error = new CoreEngineError(20001, message);
            pushError(error);
        }
    }

    /**
     * Always returns false so callers can return its result directly; the pushed error also stops
     * the fetch.
     */
    private boolean reportInvalidHeader() {
        String message  = sensorTypeName(sensorType) + ": Raw data header corrupted or not found. Required file format : sensorTime,axisX,axisY,axisZ. \nRequired timestamp : yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
        CoreEngineError error = new CoreEngineError(20001, message);
        pushError(error);
        return false;
    }

    /**
     * Names are used only in log and error messages; any code other than 1, 3, 4 or 6 shows as
     * "Unknown".
     */
    private String sensorTypeName(int sensorType) {
        switch (sensorType) {
            case 1:
                return "Accelerometer";
            case 3:
                return "Gyroscope";
            case 6:
                return "Barometer";
            case 4:
                return "Gravity";
            default:
                return "Unknown";
        }
    }

    /**
     * Reads from the reader stream until a non-empty line is found, skipping at most 3 empty lines
     *
     * @param reader {@link BufferedReader} object
     * @return one non-empty line
     * @throws IOException
     */
    private String readFirstNonEmptyLine(BufferedReader reader) throws IOException {
        // Reads one line, then up to three more while the result is empty. Three blank lines are
        // skipped, but a fourth is returned empty and callers treat it as no data. At end of file
        // readLine returns null, which is passed on.
        String line = reader.readLine();
        int index = 0;
        while (TextUtils.isEmpty(line) && index <= 2) {
            line = reader.readLine();
            index++;
        }
        return line;
    }

    /**
     * Logs the code with its additional info as "key : value " pairs and publishes the error only
     * when the code is non-zero. In every case, including null, it then stops the fetch.
     */
    private void pushError(CoreEngineError error) {
        if (error != null && error.getErrorCode() != 0) {
            StringBuilder additionalInfo = new StringBuilder();
            for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                additionalInfo.append(entry.getKey());
                additionalInfo.append(" : ");
                additionalInfo.append(entry.getValue());
                additionalInfo.append(" ");
            }
            CoreLogger.logVerbose(true, TAG, "pushError", "Error Code is :" + error.getErrorCode() + "Additional Info :" + additionalInfo);

            ErrorPublisher.getInstance().publishError(error);
        } else {
            CoreLogger.logVerbose(true, TAG, "pushError", "Null or Zero Error Code");
        }

        stopSensorDataFetch();
    }

    /**
     * Blocks until the simulated clock reaches the reading. Normally the reading's sensor time is
     * compared; once the simulation is finished, its timestamp × 1,000,000 is used instead, e.g.
     * 1,500 becomes 1,500,000,000. A false result from awaitSensorData ends the wait early and the
     * reading proceeds.
     */
    private void waitForPlaybackTime(SensorReading curRdg) {
        long simulatedTime = SimulationManager.getInstance().getSimulatedTime();
        long curRdgTime = SimulationManager.getInstance().isSimulationFinished() ? (curRdg.getTimestamp() * 1000000) : curRdg.getSensorTime();
        while (curRdgTime > simulatedTime) {
            boolean ret = SimulationManager.getInstance().awaitSensorData();
            if (ret == true) {
                simulatedTime = SimulationManager.getInstance().getSimulatedTime();
            } else {
                break;
            }
        }
    }

    /**
     * Checks, in order, a non-empty path, existence, a regular file whose name contains .txt,
     * .TXT, .csv or .CSV anywhere (so "a.csv.bak" passes), and readability. Failures are published
     * directly rather than through pushError, so they do not call stopSensorDataFetch.
     */
    private boolean validateFile() {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile() && ((file.getName().contains(".txt") || file.getName().contains(".TXT") || file.getName().contains(".csv") || file.getName().contains(".CSV")))) {
                    if (file.canRead()) {
                        result = true;
                    } else {
                        // Not readable
                        CoreLogger.logVerbose(true, TAG, "checkValidFileForSensor", "File not accessible");
                        String message  = sensorTypeName(sensorType) + "Mock file cannot be read or accessibleMock files in the root directory of the app's private storage under the folder named MockFiles, can be used to run mock trip";
                        CoreEngineError error = new CoreEngineError(20001, message);
                        ErrorPublisher.getInstance().publishError(error);
                    }
                } else {
                    CoreLogger.logVerbose(true, TAG, "checkValidFileForSensor", "File type error");
                    String message  = sensorTypeName(sensorType) + ": File type has to be .txt / .TXT / .csv.";
                    CoreEngineError error = new CoreEngineError(20001, message);
                    ErrorPublisher.getInstance().publishError(error);
                }

            } else {

                CoreLogger.logVerbose(true, TAG, "checkValidFileForSensor", "File not found");
                String message  = sensorTypeName(sensorType) + ":One or more mock files are missing";
                CoreEngineError error = new CoreEngineError(20001, message);
                ErrorPublisher.getInstance().publishError(error);
            }
        } else {
            CoreLogger.logVerbose(true, TAG, "checkValidFileForSensor", "File is empty");
            String message  = sensorTypeName(sensorType) + " sensor file location not found or set properly";
            CoreEngineError error = new CoreEngineError(20001, message);
            ErrorPublisher.getInstance().publishError(error);
        }
        return result;
    }

    /**
     * Reads the listener once, so a concurrent stop that clears the field cannot null it between
     * the check and the call. The real-time shift is applied to the reading in place before
     * delivery.
     */
    private boolean deliverSensorData(SensorReading curRdg, long timeDifferenceInMillis) {
        ISensorListener<SensorReading> listener = sensorListener;
        if (listener == null) return false;
        curRdg.setTimestamp(curRdg.getTimestamp() + timeDifferenceInMillis);
        listener.onSensorUpdate(curRdg);
        return true;
    }

    /**
     * Headers are lowercased with the default locale and matched against lowercased names, so
     * matching ignores case but not surrounding spaces, and duplicate headers resolve to their
     * first occurrence. Clearing the map first drops indexes left from an earlier file.
     */
    private boolean parseHeaderColumns(String line) {
        colIdxWanted.clear();
        String[] headers = line.split(",");
        List<String> asList = new ArrayList<String>();
        boolean isSystemTimeFound = false;
        for (String header : headers) {
            asList.add(header.toLowerCase(Locale.getDefault()));
        }

        // Barometer files need sensorTime, pressure and systemTime. Other types need sensorTime,
        // axisX, axisY and axisZ plus at least one of systemTime, timestampEpoch or
        // systemTimeStamp, so "SensorTime,AxisX,AxisY,AxisZ,timestampEpoch" passes.
        if (sensorType == 6) {
            if (asList.contains("sensorTime".toLowerCase(Locale.getDefault())) && asList.contains("pressure".toLowerCase(Locale.getDefault()))
                    && asList.contains("systemTime".toLowerCase(Locale.getDefault()))) {

                int sensorIndex = asList.indexOf("sensorTime".toLowerCase(Locale.getDefault()));
                if (sensorIndex >= 0) {
                    colIdxWanted.put("sensorTime", sensorIndex);
                } else {
                    return reportInvalidHeader();
                }

                int pressureIndex = asList.indexOf("pressure".toLowerCase(Locale.getDefault()));
                if (pressureIndex >= 0) {
                    colIdxWanted.put("pressure", pressureIndex);
                } else {
                    return reportInvalidHeader();
                }

                int systemTimeIndex = asList.indexOf("systemTime".toLowerCase(Locale.getDefault()));
                if (systemTimeIndex >= 0) {
                    colIdxWanted.put("systemTime", systemTimeIndex);
                } else {
                    return reportInvalidHeader();
                }
            } else {
                return reportInvalidHeader();
            }
        } else {
            if (asList.contains("sensorTime".toLowerCase(Locale.getDefault())) && asList.contains("axisX".toLowerCase(Locale.getDefault()))
                    && asList.contains("axisY".toLowerCase(Locale.getDefault())) && asList.contains("axisZ".toLowerCase(Locale.getDefault()))
                    && (asList.contains("systemTime".toLowerCase(Locale.getDefault())) || asList.contains("timestampEpoch".toLowerCase(Locale.getDefault()))
                    || asList.contains("systemTimeStamp".toLowerCase(Locale.getDefault())))) {

                int sensorIndex = asList.indexOf("sensorTime".toLowerCase(Locale.getDefault()));
                if (sensorIndex >= 0) {
                    colIdxWanted.put("sensorTime", sensorIndex);
                } else {
                    return reportInvalidHeader();
                }

                int axisXIndex = asList.indexOf("axisX".toLowerCase(Locale.getDefault()));
                if (axisXIndex >= 0) {
                    colIdxWanted.put("axisX", axisXIndex);
                } else {
                    return reportInvalidHeader();
                }

                int axisYIndex = asList.indexOf("axisY".toLowerCase(Locale.getDefault()));
                if (axisYIndex >= 0) {
                    colIdxWanted.put("axisY", axisYIndex);
                } else {
                    return reportInvalidHeader();
                }

                int axisZ = asList.indexOf("axisZ".toLowerCase(Locale.getDefault()));
                if (axisZ >= 0) {
                    colIdxWanted.put("axisZ", axisZ);
                } else {
                    return reportInvalidHeader();
                }

                // Each optional system time column is recorded when present; parseTimestampEpoch
                // and parseSystemTime later choose among them.
                int systemTime = asList.indexOf("systemTime".toLowerCase(Locale.getDefault()));
                if (systemTime >= 0) {
                    colIdxWanted.put("systemTime", systemTime);
                    isSystemTimeFound = true;
                }

                int timestampEpoch = asList.indexOf("timestampEpoch".toLowerCase(Locale.getDefault()));
                if (timestampEpoch >= 0) {
                    colIdxWanted.put("timestampEpoch", timestampEpoch);
                    isSystemTimeFound = true;
                }

                int systemTimeStamp = asList.indexOf("systemTimeStamp".toLowerCase(Locale.getDefault()));
                if (systemTimeStamp >= 0) {
                    colIdxWanted.put("systemTimeStamp", systemTimeStamp);
                    isSystemTimeFound = true;
                }

                if (!isSystemTimeFound) return reportInvalidHeader();
            } else {
                return reportInvalidHeader();
            }
        }

        return true;
    }

    /**
     * Returns x, y and z only when all three mapped columns parse as floats; a single missing or
     * invalid value makes the whole result null.
     */
    private float[] parseAxisValues(String[] vals) {
        float[] data = null;
        Float axisX = null, axisY = null, axisZ = null;
        Integer xAxisIndex = colIdxWanted.get("axisX");
        Integer yAxisIndex = colIdxWanted.get("axisY");
        Integer zAxisIndex = colIdxWanted.get("axisZ");

        if (xAxisIndex != null) {
            try {
                axisX = Float.parseFloat(vals[xAxisIndex]);
            } catch (Exception e) {
            }
        }

        if (yAxisIndex != null) {
            try {
                axisY = Float.parseFloat(vals[yAxisIndex]);
            } catch (Exception e) {
            }
        }

        if (zAxisIndex != null) {
            try {
                axisZ = Float.parseFloat(vals[zAxisIndex]);
            } catch (Exception e) {
            }
        }
        if (axisX != null && axisY != null && axisZ != null) {
            try {
                data = new float[]{axisX, axisY, axisZ};
            } catch (Exception e) {
            }
        }
        return data;
    }

}
