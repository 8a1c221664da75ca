/*
 * Builds readable trip and event summaries and assembles a trip's raw data into zip files for
 * upload. createFinalRawDataZip makes a tripId_Final folder under the raw data directory, copies
 * the trip JSON and the matching common event payloads into it, and moves the current log file in.
 * zipTripDataForUpload then zips the folder, stores its name in the persisted list of pending
 * uploads, deletes the folder and calls uploadUnsyncedRawData. That method retries every listed
 * trip when recording is enabled and a network is available. Sequence zips take the same zip path
 * directly, and the copy steps catch their own exceptions, so a failed copy does not stop the
 * later steps.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

/**
 * Raw data file operations: trip summaries, copying, zipping and upload of raw data
 */
public class FileCleaner {
    /**
     * Renders one event as a type heading followed by one line per field. Codes other than 1, 2, 3
     * and 101 to 104 keep the Unknown Event heading, and the finished text is also written to the
     * debug log.
     */
    private static String formatEvent(CoreEngineEventInfo event) {
        StringBuilder builder = new StringBuilder();
        String eventTypeFormatString = "Unknown Event\n";
        switch (event.getEventType()) {
            case 1:
                eventTypeFormatString = "Braking Event\n";
                break;
            case 2:
                eventTypeFormatString = "Acceleration Event\n";
                break;
            case 3:
                eventTypeFormatString = "Speeding Event\n";
                break;
            case 101:
                eventTypeFormatString = "Phone Locked Event\n";
                break;
            case 102:
                eventTypeFormatString = "Phone Unlocked Event\n";
                break;
            case 103:
                eventTypeFormatString = "Phone Movement Event\n";
                break;
            case 104:
                eventTypeFormatString = "Phone Usage Event\n";
                break;
        }
        builder.append(eventTypeFormatString);
        // Each field line is prefixed with the time of formatting, not the event's own time, so
        // every prefix shows when the summary was written.
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("tripID :")
                .append(event.getTripID()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Event type: ")
                .append(event.getEventType()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Start Time: ")
                .append(event.getEventStartTime()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    End Time: ")
                .append(event.getEventEndTime()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Start Location: ")
                .append(event.getEventStartLocation()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    End Location: ")
                .append(event.getEventEndLocation()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Duration: ")
                .append(event.getEventDuration()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    GPS Strength: ")
                .append(event.getGpsStrength()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Sensor Type: ")
                .append(event.getSensorType()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Sample Speed: ")
                .append(event.getSampleSpeed()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Speed Change: ")
                .append(event.getSpeedChange()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Sensor Start Reading: ")
                .append(event.getSensorStartReading()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Sensor End Reading: ")
                .append(event.getSensorEndReading()).append("\n");
        builder.append(EngineUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
        builder.append("    Miles Driven: ")
                .append(event.getMilesDriven()).append("\n");
        CoreLogger.logDebug("T_LGR", "getEventLog", " " + builder);
        return builder.toString();
    }

    /**
     * Moves the current core engine log file into the given raw data folder
     */
    private static void moveCoreEngineLogs(String tripId, String toDirectoryPath) {
        File sourceCoreEngineLogFile;
        File targetCoreEngineLog;
        // In staging the moved file gets the trip id as a prefix, for example tripId abc and log
        // core.log give folder/abc_core.log. Other environments keep the log's name unchanged and
        // take its path from ProductionLogFileManager.
        if (CoreEngineManager.isStagingEnv()) {
            sourceCoreEngineLogFile = new File(StoragePaths.getCoreEngineLogFile());
            targetCoreEngineLog = new File(toDirectoryPath + File.separator + tripId +
                    "_" + sourceCoreEngineLogFile.getName());
        } else {
            sourceCoreEngineLogFile = new File(ProductionLogFileManager.getLogFilePath());
            targetCoreEngineLog = new File(toDirectoryPath + File.separator +
                    sourceCoreEngineLogFile.getName());
        }

        // A missing source is skipped silently, and a failed rename is not logged either, so in
        // both cases the log file stays where it was.
        if (sourceCoreEngineLogFile.exists()) {
            // renameTo moves rather than copies, so after success the log no longer exists at its
            // old path, and the next log starts fresh there.
            if (sourceCoreEngineLogFile.renameTo(targetCoreEngineLog)) {
                CoreLogger.logDebug("T_LGR", "moveCoreEngineLogsToRawDataFolder",
                        "from  " + sourceCoreEngineLogFile.getAbsolutePath() + " to " +
                                targetCoreEngineLog.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the triprecord in a formatted Trip Summary string
     */
    public static String formatTripSummary(CoreEngineTripInfo trip) {
        String tripRecord = "";
        StringBuilder builder = new StringBuilder();
        // A null trip yields an empty string rather than a partial summary.
        if (trip == null) {
            return tripRecord;
        }
        builder.append("*** Begin Trip Summary ***\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    ");
        builder.append("tripID :")
                .append(trip.getTripID()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Time: ")
                .append(trip.getStartTime()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Time: ")
                .append(trip.getEndTime()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Battery: ")
                .append(trip.getStartBatteryLevel()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Battery: ")
                .append(trip.getEndBatteryLevel()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Location: ")
                .append(trip.getStartLocation()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Location: ")
                .append(trip.getEndLocation()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Idle Time: ")
                .append(trip.getIdleTime()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Distance: ")
                .append(trip.getDistanceCovered()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Duration: ")
                .append(trip.getDuration()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Average Speed: ")
                .append(trip.getAverageSpeed()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Termination ID: ")
                .append(trip.getTerminationId()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Termination Type: ")
                .append(trip.getTerminationType()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Max. Speed: ")
                .append(trip.getMaximumSpeed()).append("\n");
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Miles Speeding: ")
                .append(trip.getMileageWhileSpeeding()).append("\n");
        // Events follow the trip fields in list order. A null event list would throw here, because
        // for-each dereferences it.
        for (CoreEngineEventInfo event : trip.getEventList()) {
            builder.append(formatEvent(event));
        }
        builder.append(EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("*** End Trip Summary *** \n\n");
        tripRecord = builder.toString();
        return tripRecord;
    }

    public static void deleteRawDataFile(Context context, String tripId) {
        String msg = "Deleted raw data ";
        try
        {
            // The target is tripId.zip directly under the raw data directory; a trip's _Final zip
            // has its own name and is not matched here.
            Path path  = Paths.get(StoragePaths.getRawDataDir(), tripId+".zip");
            String friendlyLog;

            // deleteIfExists returns false for a missing file, so an absent zip is reported as a
            // failure rather than raising an exception.
            if(Files.deleteIfExists(path))
            {
                CoreLogger.logDebug("T_LGR", "deleteRawDataFile", msg + path + " successfully");
                friendlyLog = msg + path + " successfully";
            }
            else {
                msg = "Failed to delete raw data ";
                CoreLogger.logDebug("T_LGR", "deleteRawDataFile", msg + path);
                friendlyLog = msg + path;
            }
            // Both outcomes reach the user-friendly log, while path or I/O exceptions reach only
            // the catch below and give the user no message.
            EngineUtils.sendUserFriendlyLog(friendlyLog, context);
        }
        catch (Exception e)
        {
            CoreLogger.logMessage("T_LGR", "deleteRawDataFile", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * check for any unsynced data
     */
    public static void uploadUnsyncedRawData(Context context) {
        // If either condition fails, nothing is uploaded and the stored list is left as it was for
        // a later call.
        if (DataRecorderUtils.isDataRecorderEnabled() && EngineUtils.isNetworkAvailable(context)) {
            //All the unsynced list is maintained here
            String unUploadedRawDataList = DataStore.getUnuploadedRawDataTripList(context);
            CoreLogger.logDebug("T_LGR", "syncRawData", "unUploadedRawDataList : " + unUploadedRawDataList);

            //Retry upload of the stored list
            if (!unUploadedRawDataList.isEmpty()){
                // Example: the stored text "abc_Final, def" splits into "abc_Final" and " def",
                // and the second piece is trimmed before upload. Empty pieces from ",," or a
                // trailing comma are skipped.
                String[] unUploadedRawDataTripList = unUploadedRawDataList.split(",");
                for (String unUploadedRawDataTrip: unUploadedRawDataTripList) {
                    if (!EngineUtils.isNullOrEmpty(unUploadedRawDataTrip)) {
                        // This loop removes no entries from the stored list; it only starts an
                        // upload for each one.
                        RawDataUploader2.uploadRawData(context, unUploadedRawDataTrip.trim());
                    }
                }
            }
        }
        else {
            // The same text goes to the verbose log and to the user-friendly log, without saying
            // which of the two conditions failed.
            CoreLogger.logVerbose(true,"T_LGR", "syncRawData", "Cannot upload raw data as Network is not available or data recorder is not available \n");
            EngineUtils.sendUserFriendlyLog("Cannot upload raw data as Network is not available or data recorder is not available \n", context);
        }
    }

    /**
     * Zip the current trip data for upload, adds to the list of zips needed to be uploaded
     * starts upload logic
     */
    private static void zipTripDataForUpload(Context context, String tripId, Path path) {
        // The zip sits beside the folder: folder rawData/abc_Final becomes rawData/abc_Final.zip.
        String zippedFolderPath = path + ".zip";
        CoreLogger.logDebug("T_LGR", "zipTripDataForUpload", "folderToZip = "+path+" zippedFolderPath = "+zippedFolderPath);
        try {
            ZipUtils.zipFolder(path.toString(), zippedFolderPath);
            // The stored entry is the folder's last name segment without the .zip suffix, for
            // example abc_Final.
            DataStore.addUnuploadedRawDataTripList(context, path.getFileName().toString());
            CoreLogger.logDebug("T_LGR", "zipTripDataForUpload", "Deleting RawData folder " + path +" after zipping \n");
            EngineUtils.sendUserFriendlyLog("Deleting RawData "+path+"folder after zipping \n",context);
            // The folder is deleted only after zipping and listing have both succeeded. An
            // exception in either one skips deletion and upload, and leaves the folder in place.
            FileUtils.deleteRecursively(path);
            // Starts uploads for every pending entry, not only for this trip.
            uploadUnsyncedRawData(context);
        }
        catch (Exception e) {
            CoreLogger.logMessage("T_LGR", "zipTripDataForUpload", "Exception for : tripID :" + tripId + " : Exception: " + e.getMessage());
        }
    }



    /**
     * Create the final raw data zip of a trip for upload
     */
    public static void createFinalRawDataZip(Context context, String tripId){
        // The parameters are checked before any flag, so a null context or tripId returns without
        // a user-friendly message.
        if (context == null || tripId == null){
            CoreLogger.logMessage("T_LGR", "createRawDataFinalZip", "Cannot create the zip file because of null context or tripId");
            return;
        }
        //Check if data recorder is enabled and if final flag is enabled
        if (DataRecorderUtils.isDataRecorderEnabled() && DataRecorderUtils.isFinalFolderEnabled()) {
            //Zip all files for final upload
            CoreLogger.logDebug("T_LGR", "createRawDataFinalZip", "final zip");

            //get the Paths
            Path baseDir = Paths.get(StoragePaths.getRawDataDir());
            // Example: tripId abc gives rawDataDir/abc_Final, and the zip step later turns it into
            // abc_Final.zip.
            Path finalPath = Paths.get(baseDir.toString(), tripId + "_Final");
            String finalRawDataPath = finalPath.toString();

            //Create the subdirectory from paths
            if (Files.notExists(finalPath)){
                // A failed createDirectories is only logged; the copy, move and zip steps below
                // still run and deal with the missing folder on their own.
                try {
                    Files.createDirectories(finalPath);
                }
                catch (Exception e) {
                    CoreLogger.logMessage("T_LGR", "createRawDataFinalZip", "Didn't mkdirs for folder: " + finalPath + ". Exception: " + e.getLocalizedMessage());
                }
            }
            //copy the trip summary file to RawdataFolder
            copyTripSummaryFile(tripId, finalRawDataPath);
            CoreLogger.logDebug("T_LGR", "createRawDataFinalZip", "TripSummaryFile Copied To RawDataFolder");

            //copy the common event files to the RawDataFolder
            copyCommonEventFiles(tripId,finalRawDataPath);

            //move the core engine logs to rawDataFolder
            moveCoreEngineLogs(tripId, finalRawDataPath);
            // The log is moved, not copied. This must happen before zipping, because
            // zipTripDataForUpload deletes the folder once the zip exists.
            CoreLogger.logDebug("T_LGR", "createRawDataFinalZip", "CoreEngineLogs file moved");

            //Zip the Folder for upload
            zipTripDataForUpload(context, tripId, finalPath);
            CoreLogger.logDebug("T_LGR", "createRawDataFinalZip", "Created " + tripId + "_Final.zip for upload");
        }
        else {
            // Reached when either the recorder flag or the final-folder flag is off.
            String statusMessage = "Cannot create final RawData zip file for trip " + tripId + " as data recorder is disabled or null\n";
            CoreLogger.logMessage("T_LGR", "createRawDataFinalZip", statusMessage);
            EngineUtils.sendUserFriendlyLog(statusMessage,context);
        }
    }

    /**
     * Copy trip summary file to Final RawDataFolder
     */
    private static void copyTripSummaryFile(String tripId, String finalRawDataPath) {
        // Files.copy without options throws FileAlreadyExistsException when the target exists.
        // That, or a missing source, is logged only at debug level, and the final zip goes on
        // without the summary.
        try {
            //get the source and destination paths
            String tripSummaryFileName = tripId+".json";
            // The source path comes from StoragePaths.getJsonFile, while the copy is always named
            // tripId.json in the final folder.
            Path srcTripSummaryFile = Paths.get(StoragePaths.getJsonFile(tripId));
            Path destFinalTripSummaryPath = Paths.get(finalRawDataPath, tripSummaryFileName);

            //copy the file
            Files.copy(srcTripSummaryFile, destFinalTripSummaryPath);
        }
        catch (Exception e){
            CoreLogger.logDebug("T_LGR", "copyTripSummaryFileToRawDataFolder", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Create a zip file of sequence files for upload
     */
    public static void createSequenceRawDataZip(Context context, String tripId, Path path){
        // path is not checked, so a null path reaches the zip step and fails inside its catch.
        if (context == null || tripId == null){
            CoreLogger.logMessage("T_LGR", "createRawDataSequenceZip", "Cannot create the zip file because of null context or tripID");
            return;
        }
        // Unlike the final zip, only the recorder flag is checked here.
        if (DataRecorderUtils.isDataRecorderEnabled()) {
            CoreLogger.logDebug("T_LGR", "createRawDataSequenceZip", "Creating zip for upload for Trip ID : " + tripId + "; rawDataPath=" + path);
            zipTripDataForUpload(context, tripId, path);
        }
        else {
            String statusMessage = "Cannot create raw data zip file for trip " + tripId + " as data recorder is disabled\n";
            CoreLogger.logMessage("T_LGR", "createRawDataSequenceZip", statusMessage);
            EngineUtils.sendUserFriendlyLog(statusMessage,context);
        }
    }

    /**
     * Gets external common event files from Event files folder
     * copies the files of the trip from Event folder to RawDataFolder
     * names the copies tripId_CommonEvent_eventType[_eventId].json
     */
    private static void copyCommonEventFiles(String tripId,String finalRawDataPath){
        try {
            // Payload files are collected for every event type, and only those whose file name
            // contains tripId as a substring are copied.
            Map<String, List<Path>> eventList = CommonEventUploader.collectPayloadFiles();
            for (String eventType : eventList.keySet()) {
                List<Path> eventPayloadFiles = eventList.get(eventType);
                // Null keys and null file lists are skipped rather than stopping the loop.
                if (eventType != null && eventPayloadFiles != null) {
                    for(Path eventFile : eventPayloadFiles) {
                        String eventFileName = eventFile.getFileName().toString();
                        if (eventFileName.contains(tripId)) {
                            // The id taken from the event file name becomes a suffix. A null or
                            // empty result drops it, giving tripId_CommonEvent_type.json, and a
                            // present one gives tripId_CommonEvent_type_id.json.
                            String eventId = StoragePaths.extractTripId(eventFileName);
                            CoreLogger.logDebug("T_LGR","copyCommonEventFileToRawDataFolder","eventId "+eventId);
                            Path eventDestinationPath = Paths.get(finalRawDataPath, StringUtils.isNullOrEmpty(eventId)
                                    ? tripId + "_CommonEvent_" + eventType + ".json"
                                    : tripId + "_CommonEvent_" + eventType + "_" + eventId + ".json");
                            CoreLogger.logDebug("T_LGR","copyCommonEventFileToRawDataFolder","destination file path "+eventDestinationPath);
                            // Creates the destination folder if the earlier createDirectories
                            // failed, so the copy does not fail for that reason.
                            Files.createDirectories(eventDestinationPath.getParent());
                            CoreLogger.logDebug("T_LGR","copyCommonEventFileToRawDataFolder","Created event files parent directory");
                            // An existing file is left untouched, so when two payloads map to the
                            // same name only the first is copied.
                            if(Files.notExists(eventDestinationPath)) {
                                Files.copy(eventFile, eventDestinationPath);
                                CoreLogger.logDebug("T_LGR","copyCommonEventFileToRawDataFolder","Created event file");
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // One exception ends the whole loop, so the payloads left over for every type go
            // uncopied.
            CoreLogger.logMessage("T_LGR", "copyCommonEventFileToRawDataFolder" ,"Error closing files when transferring " + e.getLocalizedMessage());
        }
    }

    /**
     * gets the list of files in the mock directory
     * moves every file from the mock dir into the given folder, prefixed with the trip id
     */
    public static void copyMockData(String tripId, Path finalRawDataPath){
        CoreLogger.logDebug("T_LGR","copyMockDataFromMockFiles", tripId);

        //Checks content of mock directory
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(StoragePaths.getMockDir()))) {
            // Each entry is moved, not copied, so the mock directory is emptied as it goes. A
            // failure on one file is logged in moveMockFile and the rest still move, while failing
            // to open the directory is logged here.
            stream.forEach((Path file) -> moveMockFile(finalRawDataPath, tripId, file));
        } catch (Exception e) {
            CoreLogger.logMessage("T_LGR","copyMockDataFromMockFiles", "Exception: "+e.getLocalizedMessage());
        }
    }

    /*
        Moves a mock file into the given raw data folder
     */
    private static void moveMockFile(Path rawDataPath, String tripId, Path file){
        // The trip id is joined to the file name with no separator: trip abc and file gps.csv give
        // abcgps.csv inside rawDataPath.
        Path mockRawdataPath = rawDataPath.resolve(tripId + file.getFileName());
        try {
            // ATOMIC_MOVE throws when the move cannot be done atomically, for example across file
            // stores, and the file then stays in the mock directory.
            Files.move(file, mockRawdataPath, StandardCopyOption.ATOMIC_MOVE);
            CoreLogger.logMessage("T_LGR", "copyMockDataFromMockFiles", "Move " + file + " to " + mockRawdataPath);
        }catch (Exception e){
            CoreLogger.logMessage("T_LGR", "copyMockDataFromMockFiles","File copying unsuccessful. Exception :"+e.getLocalizedMessage());
        }
    }
}
