package com.selrator.coreengine.obfuscated;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper to find trip and trail files.
 */
public class TripFileUtils {
    /**
     * Finds all trip file names that match the trail file names for a given data name.
     *
     * @return an {@link ArrayList} of trip file names, or null if none were found
     */
    public static ArrayList<String> getInterruptedTripFiles(String tripDataFileName) {
        CoreLogger.logDebug("T_UTS", "getInterruptedTripFiles", "getInterruptedTripFiles has been called");
        // Stays null until the first match, so callers get null rather than an empty list when
        // nothing matches.
        ArrayList<String> interruptedTrip = null;
        // get the original file list
        File path = new File(StoragePaths.getCurrentEnvDir());
        if (path.exists()) {

            // Keeps only names ending in ".json", compared in lower case, so ".JSON" also passes.
            File[] directoryListing = path.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.toLowerCase(Locale.getDefault()).endsWith(".json");
                }
            });
            if (directoryListing != null) {
                for (File child : directoryListing) {
                    if (!child.isHidden()) {
                        String filePathBaseName = StoragePaths.getBaseName(child.getName());
                        // A trip file counts as interrupted only when a trail file exists for its
                        // base name under the given data name.
                        File dataFile = new File(StoragePaths.getTrailFileByName(filePathBaseName, tripDataFileName));
                        if (dataFile.exists()) {
                            if (null == interruptedTrip) {
                                interruptedTrip = new ArrayList<>();
                            }
                            interruptedTrip.add(filePathBaseName);
                        }
                    }
                }
            }
        }

        // Null when the directory is missing, the listing fails or no trip file has a trail file.
        return interruptedTrip;
    }

    private static boolean isJsonFile(File dir, String name) {
        return name.toLowerCase(Locale.getDefault()).endsWith(".json");
    }

    /**
     * Scans for trip files.
     *
     * @return a {@link Map} of base file name to {@link UploadTask} objects
     */
    public static Map<String, UploadTask> getTripFiles(String tripDataFileName) {
        CoreLogger.logDebug("T_UTS", "getTripFiles", "getTripFiles has been called");
        // Unlike getInterruptedTripFiles, this always returns a map, which is empty when nothing
        // is found.
        Map<String, UploadTask> tripFiles = new HashMap<>();

        // get the original file list
        File path = new File(StoragePaths.getCurrentEnvDir());
        if (path.exists()) {

            File[] directoryListing = path.listFiles(TripFileUtils::isJsonFile);
            if (null != directoryListing) {
                for (File child : directoryListing) {
                    if (!child.isHidden()) {
                        String baseFileName = StoragePaths.getBaseName(child.getName());
                        UploadTask task = new UploadTask(child, baseFileName);
                        File trailFile = new File(StoragePaths.getTrailFileByName(task.getTag(), tripDataFileName));
                        // Every visible trip file is listed, but only those with a trail file are
                        // enabled.
                        task.setEnabled(trailFile.exists());
                        // If two files give the same base name, the one listed later replaces the
                        // earlier entry.
                        tripFiles.put(baseFileName,task);
                    }
                }
            }
        }


        return tripFiles;
    }
}
