/*
 * Picks the text file that log lines go to, inside the engine log folder on external storage, and
 * caches its path. The newest file is reused while it is under 950 KB; otherwise the oldest files
 * are pruned and a new file named by the current millisecond time is created. getLogFilePath
 * re-runs that choice on the first call, whenever the cached path is missing, and again after
 * every 100 calls that returned a path.
 */
package com.selrator.coreengine.obfuscated;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ProductionLogFileManager {
    private static String currentLogPath;
    private static int callCount;

    private static File findMostRecentFile(File[] filesList) {
        File recentFile = null;
        long lastModfFile = Long.MIN_VALUE;
        for (File file : filesList) {
            if (file.lastModified() > lastModfFile) {
                recentFile = file;
                lastModfFile = file.lastModified();
            }
        }
        return recentFile;
    }

    /**
     * Returns the existing file with the smallest modification time, falling back to the first
     * entry. Skipping files that no longer exist lets repeated calls on the same array pick the
     * next oldest each time.
     */
    private static File findLastModifiedFile(File[] filesList) {
        long initialModTime = Long.MAX_VALUE;
        File lastModifiedFile = filesList[0];
        for (File file : filesList) {
            if (file.exists() && file.lastModified() < initialModTime) {
                initialModTime = file.lastModified();
                lastModifiedFile = file;
            }
        }
        return lastModifiedFile;
    }

    private static String resolveLogFilePath() {
        try {
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return null;
            }
            File prodlogFolder = new File(StoragePaths.getDrivingEngineLogPath());
            if (!prodlogFolder.exists()) {
                File parentPath = prodlogFolder.getParentFile();
                if (!parentPath.exists()) {
                    parentPath.mkdirs();
                }
                prodlogFolder.mkdir();
                return createLogFile(prodlogFolder);
            }
            File[] filesList = prodlogFolder.listFiles();
            if (filesList == null || filesList.length <= 0) {
                return createLogFile(prodlogFolder);
            }
            File latestFile = findMostRecentFile(filesList);
            if (EngineUtils.getFileSizeKb(latestFile) < 950) {
                return latestFile.getAbsolutePath();
            }
            int listLength = filesList.length;
            // Example: 7 files give noOfOldFiles 2, so the two oldest are deleted and the new file
            // brings the folder to 6.
            if (listLength >= 5) {
                int noOfOldFiles = listLength - 5;
                for (int i = 0; i < noOfOldFiles; i++) {
                    findLastModifiedFile(filesList).delete();
                }
            }
            return createLogFile(prodlogFolder);
        } catch (Exception e) {
            CoreLogger.logMessage("ProductionLogFileManager", "Exception in checkProductionLogFilePath : " + e.getMessage());
            return null;
        }
    }

    public synchronized static String getLogFilePath() {
        if (callCount == 0 || currentLogPath == null || currentLogPath.isEmpty()) {
            currentLogPath = resolveLogFilePath();
        }

        if(currentLogPath != null) {
            callCount++;
        }

        // Counting starts at 1 after a resolve, so the 100th call resets the count to 0 and the
        // next call resolves again; calls that return null do not count.
        if (callCount == 100) {
            callCount = 0;
        }
        return currentLogPath;
    }

    private static String createLogFile(File prodlogFolder) throws IOException {
        String path = prodlogFolder.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".txt";
        File file = new File(path);
        file.createNewFile();
        return file.getAbsolutePath();
    }
}
