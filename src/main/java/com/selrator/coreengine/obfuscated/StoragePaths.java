/*
 * Builds every file and folder path the engine uses, as strings under one base folder in the app's
 * external files dir, named CoreEngine_ plus the application name. The tree has a Debug side with
 * Trips, Logs, RawData/Mock and Worker, and a Release side whose Staging and Production folders
 * each hold HB, CEPayload and CESummary. There is also an ExchangeData folder. The getters only
 * concatenate strings and never touch the disk; init creates the folders and then deletes the
 * per-environment Files folders. Directory getters end with a separator, so file names are
 * appended directly.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Paths of the files and folders used by the engine
 */
public class StoragePaths {

    /**
     * Evaluated once when the class loads, so CoreEngineManager must already hold a context by
     * then. Later calls keep this first value.
     */
    public static String baseDir = CoreEngineManager.getContext().getExternalFilesDir(null) +
            File.separator + "CoreEngine_" + EngineUtils.getApplicationName(CoreEngineManager.getContext()) + File.separator;

    public static boolean initialized = false;

    public static String getResearchGpsFile() {
        // The leading dot hides the file on Unix-like file systems. The per-trip variant below
        // puts the trip id between the dot and the suffix.
        return baseDir + "._ResearchGPS.csv";
    }

    /**
     * For tripID "T1" this gives baseDir + ".T1_ResearchGPS.csv".
     */
    public static String getResearchGpsFileFor(String tripID) {
        return baseDir + "." + tripID + "_ResearchGPS.csv";
    }

    public static String getTrailFile(UploadTask uploadTask) {
        // The file is named by the upload task's tag, so two tasks with the same tag share one
        // trail file.
        return baseDir + "." + uploadTask.getTag() + "_trails.csv";
    }
    
    public static String getTrailFileByName(String tripID, String name) {
        // Not rooted in baseDir: name is used as the prefix, so name "/logs/" and tripID "T1" give
        // "/logs/.T1_trails.csv".
        return name + "." + tripID + "_trails.csv";
    }

  
    public static String getUnencryptedJsonFile(String tripID) {
        return getTripsDir() + tripID + "_unencrypted.json";
    }

    public static String getTripSummaryExchangeFile(String tripID) {
        return getExchangeDataDir() + "Trips" + File.separator + tripID + "_tripsummaryexchange.json";
    }

    public static String getTempUploadLogFile() {
        // A TempUploadCoreEngineLogs subfolder of the logs folder, kept apart from the main
        // CoreEngineLogs.txt beside it.
        return getLogsDir() + "TempUploadCoreEngineLogs" + File.separator  + "CoreEngineLogs.txt";
    }

    public static String getCoreEngineLogFile() {
        return getLogsDir() + "CoreEngineLogs.txt";
    }


    public static String getDrivingEngineLogPath() {
        // Always under Production, whatever the staging flag says; the Info file below is placed
        // the same way.
        return getReleaseDir() + "Production" + File.separator + "DrivingEngineLog";
    }
    public static String getInfoFile(){
    	return getReleaseDir() + "Production" + File.separator + "Info.txt";
    }
    public static String getDrivingEngineLogFile() {
        // Sits directly in baseDir rather than in any of the Debug or Release subfolders.
        return baseDir + "DrivingengineLog.txt";
    }


    public static String getWorkerDir() {
        return getDebugDir() + "Worker" + File.separator;
    }

    public static String getRawDataDir() {
        return getDebugDir() + "RawData" + File.separator;
    }

    

    public static String getTripsDir() {
        return getDebugDir() + "Trips" + File.separator;
    }
    @Deprecated
    public static String getProductionCeDir() {
        return baseDir + "Release" + File.separator + "Production" + File.separator + "CE" + File.separator;
    }

    @Deprecated
    public static String getStagingCeDir() {
        return baseDir + "Release" + File.separator + "Staging" + File.separator + "CE" + File.separator;
    }

    public static String getProductionSummaryDir() {
        return baseDir + "Release" + File.separator + "Production" + File.separator + "CESummary" + File.separator;
    }


    public static String getStagingSummaryDir() {
        return baseDir + "Release" + File.separator + "Staging" + File.separator + "CESummary" + File.separator;
    }

    public static String getProductionHbDir() {
        return baseDir + "Release" + File.separator + "Production" + File.separator + "HB" + File.separator;
    }

    public static String getStagingHbDir() {
        return baseDir + "Release" + File.separator + "Staging" + File.separator + "HB" + File.separator;
    }

    public static String getProductionPayloadDir() {
        return baseDir + "Release" + File.separator + "Production" + File.separator + "CEPayload" + File.separator;
    }

    public static String getStagingPayloadDir() {
        return baseDir + "Release" + File.separator + "Staging" + File.separator + "CEPayload" + File.separator;
    }

    public static String getJsonFile(String tripID) {
        // Follows the staging flag at call time, so the same trip id maps to Staging or Production
        // depending on when it is requested.
        return getCurrentEnvDir() + tripID + ".json";
    }

    public static String getMockDir() {
        return getRawDataDir() + "Mock" + File.separator;
    }
    public static String getFilesDir(){
        // Release/Files is a sibling of Staging and Production, not either of the per-environment
        // Files folders that init deletes.
        return baseDir + "Release" + File.separator + "Files" + File.separator;
    }
    private static String getMockFilesDir() {
        // Outside baseDir: a MockFiles folder directly under the external files dir, with no
        // application name in its path.
        return CoreEngineManager.getContext().getExternalFilesDir(null) +
                File.separator + "MockFiles" + File.separator;
    }


    public static String getLocationFile() {
        return getMockDir() + "_Location.csv";
    }

    public static String getAccelerometerFile() {
        return getMockDir() + "_Accelerometer.csv";
    }

    public static String getTransitionFile() {
        return getMockDir() + "_Transition.csv";
    }

    public static String getMotionFile() {
        return getMockDir() + "_Motion.csv";
    }

    public static String getGyroscopeFile() {
        return getMockDir() + "_GyroScope.csv";
    }

    public static String getBarometerFile() {
        return getMockDir() + "_Barometer.csv";
    }

    public static String getGravityFile() {
        return getMockDir() + "_Gravity.csv";
    }

    public static String getGeofenceFile() {
        return getMockDir() + "_Geofence.csv";
    }

    public static String getBaseName(String fileName) {
        // Drops the last extension, then keeps the text before the first underscore:
        // "trip_42_gps.csv" becomes "trip_42_gps" and then "trip". A name without a dot keeps
        // everything up to its first underscore.
        return fileName.replaceFirst("[.][^.]+$", "").split("_")[0];
    }

    public static String extractTripId(String fileName) {
        // Takes the third field of a name split on triple underscores: "a___b___T9___c.csv" gives
        // "T9". Fewer fields, or a null name, throw here; the exception is logged and null is
        // returned.
        try {
            return (fileName.split("___"))[2];
        } catch (Exception e) {
            CoreLogger.logDebug("DataManager", "Exception: ", e.getMessage());
            return null;
        }
    }


    private static void createFilesDirs() {
        // Both per-environment Files folders are deleted with all their contents, and nothing is
        // created in their place.
        Path productionFilesPath = Paths.get(baseDir + "Release" + File.separator + "Production" + File.separator + "Files" + File.separator);
        Path stagingFilesPath = Paths.get(baseDir + "Release" + File.separator + "Staging" + File.separator + "Files" + File.separator);
        FileUtils.deleteRecursively(productionFilesPath);
        FileUtils.deleteRecursively(stagingFilesPath);
    }

    /**
     * @noinspection ResultOfMethodCallIgnored
     */
    private static void createBaseFolders() {
        try {
            CoreLogger.logDebug("DataManager", "createBaseFolders", "initializing folder creation");
            File dir;
            // Each folder is made with mkdirs, which also creates missing parents. Results are not
            // checked, so a failed mkdirs goes unreported here.
            dir = new File(getDebugDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dir = new File(getTripsDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dir = new File(getLogsDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
          
            dir = new File(getRawDataDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dir = new File(getMockFilesDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dir = new File(getMockDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Staging and Production are made here only when this call created Release. Otherwise
            // the HB, payload and summary steps below still create them as parents.
            dir = new File(getReleaseDir());
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    dir = new File(getReleaseDir() + "Staging" + File.separator);
                    dir.mkdirs();
                    dir =  new File(getReleaseDir() + "Production" + File.separator);
                    dir.mkdirs();
                }
            }

            dir = new File(getProductionHbDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(getStagingHbDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }


            dir = new File(getProductionPayloadDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(getStagingPayloadDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }


            dir = new File(getProductionSummaryDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(getStagingSummaryDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Files.createDirectories can throw IOException, unlike mkdirs. Any exception in this
            // block is logged and skips the remaining steps; since Worker comes last, the earlier
            // folders are already made by then.
            Path avlPath = Paths.get(getWorkerDir());
            if (!Files.exists(avlPath)) {
                Files.createDirectories(avlPath);
            }

            CoreLogger.logDebug("DataManager", "createBaseFolders", "Completed folder creation");
        } catch (Exception e) {
            CoreLogger.logDebug("DataManager", "createBaseFolders", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static void init(Context c, String userName, boolean deleteFiles) {
        // A null context returns before any folder work. userName and deleteFiles do not affect
        // what this method does.
        if (c == null) {
            CoreLogger.logDebug("DataManager", "init", "Context is null ");
            return;
        }
        // Folders are made first and the Files folders are wiped second, so every init leaves
        // Production and Staging without a Files folder.
        createBaseFolders();
        createFilesDirs();

    }

    private static String getExchangeDataDir() {
        return baseDir + "ExchangeData" + File.separator;
    }

    private static String getDebugDir() {
        return baseDir + "Debug" + File.separator;
    }

    private static String getReleaseDir() {
        return baseDir + "Release" + File.separator;
    }

    public static String getCurrentEnvDir() {
        // The staging flag is read on every call, so callers get the folder for the environment
        // that is current at that moment.
        if (CoreEngineManager.isStagingEnv()) {
            return getReleaseDir() + "Staging" + File.separator;
        } else {
            return getReleaseDir() + "Production" + File.separator;
        }
    }

    private static String getLogsDir() {
        return getDebugDir() + "Logs" + File.separator;
    }
}
