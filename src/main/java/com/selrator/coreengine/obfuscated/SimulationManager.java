/*
 * Coordinates a mock trip replayed from sensor files in one folder and keeps the replay threads in
 * step. startSimulation resets the clock, sensor set, permits and Phaser, then finds files tagged
 * by sensor name, requires a readable location file, clamps the speed multiplier and calls the
 * callback. Sensor threads announce themselves with setSensorDataStarted and wait for a permit.
 * The thread calling updateAndWaitForSensors adds Phaser parties and permits for new sensors, then
 * every party meets at the Phaser barrier before the next phase. Failures are sent as
 * CoreEngineError through ErrorPublisher.
 */
package com.selrator.coreengine.obfuscated;

import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Phaser;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

public class SimulationManager {

    /**
     * Code carried by every CoreEngineError this class publishes.
     */
    private static final int INVALID_MOCK_FILES_ERROR_CODE = 20001;

    private static SimulationManager instance;
    /**
     * Simulated clock, zeroed by startSimulation and moved only by advanceSimulatedTime or
     * setSimulatedTime. Atomic, so additions and reads from different threads do not lose updates.
     */
    private final AtomicLong simulatedTime = new AtomicLong(0);
    /**
     * The GPS file extracted from mock files
     */
    private String locationFilePath;
    /**
     * The Motion file extracted from mock files
     */
    private String motionFilePath;
    /**
     * The Transition file extracted from mock files
     */
    private String transitionFilePath;
    /**
     * The Accelerometer file extracted from mock files
     */
    private String accelerometerFilePath;
    /**
     * The Gravity file extracted from mock files
     */
    private String gravityFilePath;
    /**
     * The Gyroscope file extracted from mock files
     */
    private String gyroscopeFilePath;
    /**
     * The Barometer file extracted from mock files
     */
    private String barometerFilePath;
    private long startTimeMillis;
    private float speedMultiplier;
    private boolean realTime;
    private boolean simulationFinished;
    private boolean simulationStarted;
    /**
     * Rebuilt on each startSimulation with one party for the thread calling
     * updateAndWaitForSensors, plus one party per sensor type added later.
     */
    private Phaser phaser;
    /**
     * Sensor types that announced themselves; its size plus one is the party count
     * updateAndWaitForSensors aims for.
     */
    private final CopyOnWriteArraySet<Integer> activeSensorTypes = new CopyOnWriteArraySet<>();
    /**
     * Starts with no permits, so each newly announced sensor thread blocks until
     * updateAndWaitForSensors registers its party and releases a permit.
     */
    private final Semaphore sensorPermits = new Semaphore(0);

    /* Callback interface */
    private SimulationCallback callback;

    // Singleton instance accessor
    public static SimulationManager getInstance() {
        // Created on first use; later calls return the same object.
        if (instance == null) {
            instance = new SimulationManager();
        }
        return instance;
    }

    /**
     * Example: 12 becomes 10 and 0.5 becomes 1, while 3 stays 3.
     */
    private void clampSpeedMultiplier() {
        if (speedMultiplier < 1) {
            speedMultiplier = 1;
        } else if (speedMultiplier > 10) {
            speedMultiplier = 10;
        } //  set speedMultiplier between 1 and 10
    }

    public void setSensorDataStarted(int sensorType) {
        // Only a type not yet in the set waits for a permit; a duplicate is logged and returns at
        // once. If the wait is interrupted, the exception is logged and the type stays in the set.
        if (activeSensorTypes.add(sensorType)) {
            try {
                sensorPermits.acquire();
            } catch (Exception e) {
                CoreLogger.logMessage("SIM_MGR", "setSensorDataStarted", "Await(): Sensor Data Type: " + sensorType + ". Exception: " + e.getLocalizedMessage());
            }
            CoreLogger.logDebug("SIM_MGR", "setSensorDataStarted", "Sensor Data Type: " + sensorType + " added to simulation.");
        } else{
            CoreLogger.logMessage("SIM_MGR", "setSensorDataStarted", "Sensor Data Type: " + sensorType + " is already in the simulation.");
        }

    }

    public String getAccelerometerFilePath() {
        return accelerometerFilePath;
    }

    public String getBarometerFilePath() {
        return barometerFilePath;
    }

    public long getSimulatedTime() {
        return simulatedTime.get();
    }

    public String getGravityFilePath() {
        return gravityFilePath;
    }

    public String getGyroscopeFilePath() {
        return gyroscopeFilePath;
    }

    public String getLocationFilePath() {
        return locationFilePath;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public String getMotionFilePath() {
        return motionFilePath;
    }

    public float getSpeedMultiplier() {
        return speedMultiplier;
    }

    public String getTransitionFilePath() {
        return transitionFilePath;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public boolean isSimulationFinished() {
        return simulationFinished;
    }

    public boolean isSimulationStarted() {
        return simulationStarted;
    }

    /**
     * Each caller arrives and waits for the current phase to end, which happens only once every
     * registered party has arrived. An interruption is caught and reported as false.
     */
    public boolean awaitSensorData() {
        try {
            phaser.awaitAdvanceInterruptibly(phaser.arrive());
            return true;
        } catch (Exception e) {
            CoreLogger
                    .logDebug("SIM_MGR", "setSensorDataCurrent", "Thread Interrupted");
            return false;
        }
    }

    /**
     * Steps run in order: scan the folder, check the location file, clamp the speed, then call the
     * callback. Any failing step returns false before the later ones run.
     */
    private boolean beginSimulation(String folder) {

        if (scanSensorFiles(folder) && validateLocationFile()) {
            //  Location file is Mandatory Need Location data to run the Trip in real time
            // Clamp the speed multiplier to acceptable values
            clampSpeedMultiplier();
            // Without a callback the start is refused and startSimulation leaves simulationStarted
            // false.
            if (callback != null) {
                setSimulationStarted(true);
                callback.onSimulationStart();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void advanceSimulatedTime(long delta) {
        simulatedTime.addAndGet(delta);
    }

    public void setSensorDataStopped(int sensorType) {
        // Only a type still in the set deregisters, so a second stop for the same type cannot
        // remove another sensor's party.
        if (activeSensorTypes.remove(sensorType)) {
            CoreLogger.logDebug("SIM_MGR", "setSensorDataStopped", "Sensor Data Type: " + sensorType + " removed from simulation.");
            // Arriving while deregistering counts this party for the current phase, so the others
            // waiting at the barrier are not held back by it.
            phaser.arriveAndDeregister();
            CoreLogger.logDebug("SIM_MGR", "setSensorDataStopped", "Number of registered parties in Simulation: " + phaser.getRegisteredParties());
        } else{
            CoreLogger.logMessage("SIM_MGR", "setSensorDataStopped", "Sensor Data Type: " + sensorType + " was NOT contained in the simulation.");
        }
    }

    public void setBarometerFilePath(String barometerFilePath) {
        this.barometerFilePath = barometerFilePath;
    }

    public void setGravityFilePath(String gravityFilePath) {
        this.gravityFilePath = gravityFilePath;
    }

    public void setGyroscopeFilePath(String gyroscopeFilePath) {
        this.gyroscopeFilePath = gyroscopeFilePath;
    }

    public void setCallback(SimulationCallback callback) {
        this.callback = callback;
    }

    public void setSimulatedTime(long time) {
        simulatedTime.set(time);
    }

    // Updates the phaser with the current # of parallel awaiting sensors
    public void updateAndWaitForSensors() {
        // Example: two sensor types active and one registered party give numTasks 3 and delta 2.
        // Two parties are added and two permits released, waking both waiting sensor threads.
        int numRegistered = phaser.getRegisteredParties();
        // Add 1 for the party the phaser was created with
        int numTasks = activeSensorTypes.size() + 1;
        int delta = numTasks - numRegistered;
        if (delta > 0) {
            phaser.bulkRegister(delta);
            sensorPermits.release(delta);
            CoreLogger.logDebug("SIM_MGR", "updateAndWaitForSensors", "Added " + delta + " new registered parties in Simulation.");
            CoreLogger.logDebug("SIM_MGR", "updateAndWaitForSensors", "Number of registered parties in Simulation: " + phaser.getRegisteredParties());
        }
        try {
            // Arrives for the controlling party and blocks until all sensor threads have arrived
            // as well; an interruption is only logged.
            phaser.awaitAdvanceInterruptibly(phaser.arrive());
        } catch (Exception e) {
            CoreLogger.logDebug("SIM_MGR", "updateAndWaitForSensors", "Thread Interrupted");
        }
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * Resets all per-run state before scanning, so each call starts a fresh run with its own
     * Phaser and an empty sensor set.
     */
    public void startSimulation(String folderPath
            , float speed) {
        speedMultiplier = speed;
        // Decided before clamping. Example: a speed of 0.5 gives realTime false, and the
        // multiplier is then clamped to 1.
        realTime = speedMultiplier == 1.0f;

        startTimeMillis = System.currentTimeMillis();
        simulatedTime.set(0);
        simulationFinished = false;

        // setup simulation variables -----------------------------------------
        // reset phaser for new test
        activeSensorTypes.clear(); // Clear old entries
        // Removes permits left from an earlier run, so a new sensor thread cannot pass its wait
        // before updateAndWaitForSensors registers it.
        sensorPermits.drainPermits();
        if (null != phaser) {
            phaser.forceTermination(); // breaks sensorThread that is waiting on old phaser
        }
        // One party for the controlling thread; sensor parties are added by
        // updateAndWaitForSensors.
        phaser = new Phaser(1);
        //    if scanMockFiles fails, then stop the sim that was starting
        if ((!beginSimulation(folderPath))) {
            setSimulationStarted(false);
        }
    }

    public void setAccelerometerFilePath(String accelerometerFilePath) {
        this.accelerometerFilePath = accelerometerFilePath;
    }

    public void setSimulationFinished(boolean finished) {
        simulationFinished = finished;
    }

    public void setSimulationStarted(boolean started) {
        simulationStarted = started;
    }

    /**
     * Every failure path goes through publishError, which returns false, so true means only a
     * readable location file with an accepted extension.
     */
    private boolean validateLocationFile() {

        CoreEngineError error = null;

        // Static file paths have been set, check if we have GPS file available
        if (!TextUtils.isEmpty(locationFilePath)) {

            File location = new File(locationFilePath);

            // The name test below is a substring match on four exact spellings. Example:
            // trip_Location.csv passes and trip_Location.Csv does not.
            if (location.exists()) {

                // if the location file is a .txt or .csv file or not
                if (location.isFile() && (location.getName().contains(".txt") || location.getName().contains(".TXT") || location.getName().contains(".csv") || location.getName().contains(".CSV"))) {

                    // Can the trip be read
                    if (!location.canRead()) {
                        CoreLogger.logVerbose(true, "SIM_MGR", "checkForValidFile", "File not accessible");
                        error = new CoreEngineError(INVALID_MOCK_FILES_ERROR_CODE, "Mock file cannot be read or accessible" + "Mock files in the root directory of the app's private storage under the folder named MockFiles, can be used to run mock trip");
                        return publishError(error);
                    } else {
                        return true;
                    }

                } else { // not a .txt or .csv file
                    CoreLogger.logVerbose(true, "SIM_MGR", "checkForValidFile", "File type error");
                    error = new CoreEngineError(INVALID_MOCK_FILES_ERROR_CODE, "File type has to be .txt / .TXT / .csv.");
                    return publishError(error);
                }


            } else {
                // A missing file falls through to the final publishError with this error.
                CoreLogger.logVerbose(true, "SIM_MGR", "checkForValidFile", "File not found");
                error = new CoreEngineError(INVALID_MOCK_FILES_ERROR_CODE, "One or more mock files are missing");
            }
        } else {
            CoreLogger.logVerbose(true, "SIM_MGR", "checkForValidFile", "File not found");
            // If here, the location file is empty or not provided
            error = new CoreEngineError(INVALID_MOCK_FILES_ERROR_CODE, "Location file path not found or set properly");
        }

        return publishError(error);
    }

    /**
     * Logs a summary of the error and hands it to ErrorPublisher. It returns false in every case,
     * so callers can return its result directly.
     */
    private boolean publishError(CoreEngineError error) {

        String logBuilder;

        // Key and value pairs are listed only when the code is non-zero and additional info
        // exists; otherwise a fixed message is logged.
        if (error.getErrorCode() != 0 && !error.getAdditionalInfo().isEmpty()) {
            StringBuilder additionalInfoBuilder = new StringBuilder();
            for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                additionalInfoBuilder.append(entry.getKey()).append(" : ").append(entry.getValue()).append(" ");
            }
            logBuilder = "Error Code is :" + error.getErrorCode() + "Additional Info :" + additionalInfoBuilder;
        } else {
            logBuilder = "One of Error Code or Additional Info is empty";
        }
        CoreLogger.logVerbose(true, "SIM_MGR", "publishError", logBuilder);
        ErrorPublisher.getInstance().publishError(error);
        return false;
    }

    /**
     * Returns true for any existing directory, even one with no tagged files; the empty location
     * path is then rejected by validateLocationFile.
     */
    private boolean scanSensorFiles(String mockFolderPath) {

        CoreEngineError error;
        // The location, motion, transition and four sensor paths are cleared before scanning, so
        // files from an earlier folder do not carry over.
        locationFilePath = "";
        motionFilePath = "";
        transitionFilePath = "";
        this.accelerometerFilePath = "";
        gravityFilePath = "";
        gyroscopeFilePath = "";
        barometerFilePath = "";


        // First check if a mock directory path is provided and not empty
        if (!TextUtils.isEmpty(mockFolderPath)) {

            File mockFolder = new File(mockFolderPath);
            // Check if the path is a folder
            if (mockFolder.isDirectory()) {

                // If listFiles returns null no path is set, and the scan still reports success.
                File[] mockFolderFiles = mockFolder.listFiles();

                if (mockFolderFiles != null) {

                    // Try to extract the sensor file paths
                    for (File file : mockFolderFiles) {

                        if (file.isFile()) {

                            // Matching is a case-insensitive substring test in the order Location,
                            // Motion, Transition, Accelerometer, Gravity, Gyroscope, Barometer,
                            // and the first match wins. Example: trip_location_motion.csv becomes
                            // the location file. If several files carry the same tag, the last one
                            // listed is kept.
                            if (file.getName().toLowerCase(Locale.getDefault()).contains(
                                    "_Location".toLowerCase(Locale.getDefault()))) {
                                locationFilePath = file.getAbsolutePath();
                            } else {

                                if (file.getName().toLowerCase(Locale.getDefault()).contains(
                                        "_Motion".toLowerCase(Locale.getDefault()))) {
                                    motionFilePath = file.getAbsolutePath();

                                } else {

                                    if (file.getName().toLowerCase(Locale.getDefault()).contains(
                                            "_Transition".toLowerCase(Locale.getDefault()))) {
                                        transitionFilePath = file.getAbsolutePath();

                                    } else {
                                        if (file.getName().toLowerCase(Locale.getDefault()).contains(
                                                "_Accelerometer".toLowerCase(Locale.getDefault()))) {
                                            this.accelerometerFilePath = file.getAbsolutePath();

                                        } else {
                                            if (file.getName().toLowerCase(Locale.getDefault()).contains(
                                                    "_Gravity".toLowerCase(Locale.getDefault()))) {
                                                gravityFilePath = file.getAbsolutePath();
                                            } else {
                                                if (file.getName().toLowerCase(Locale.getDefault()).contains(
                                                        "_Gyroscope".toLowerCase(Locale.getDefault()))) {
                                                    gyroscopeFilePath = file.getAbsolutePath();
                                                } else {
                                                    if (file.getName().toLowerCase(Locale.getDefault()).contains(
                                                            "_Barometer".toLowerCase(Locale.getDefault()))) {
                                                        barometerFilePath = file.getAbsolutePath();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }

                }

                return true;

            } else {
                // File not found error
                error = new CoreEngineError(INVALID_MOCK_FILES_ERROR_CODE, "Invalid directory");
                return publishError(error);
            }

        } else {
            // The folder path is empty, this should be valid path for the Mock files
            error = new CoreEngineError(INVALID_MOCK_FILES_ERROR_CODE, "Folder path is empty");
            return publishError(error);

        }


    }

    /* Callback interface */
    public interface SimulationCallback {
        /**
         * Called from beginSimulation once the files check out, right after simulationStarted is
         * set to true.
         */
        void onSimulationStart();
    }

}
