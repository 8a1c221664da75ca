/*
 * Builds one combined log file at the StoragePaths log-file path. It first empties or creates that
 * file, then lists the log directory and sorts the files oldest first. LogConcatenator then
 * appends a version description, an encrypted user-id block and each listed file's text, each file
 * followed by "|||". createProdLogFile returns the file's absolute path only when concatenation
 * succeeds. It returns null when the directory is missing or empty, when concatenation fails or
 * when an exception occurs, and logs the reason each time.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

public class ProdLogFileCreator {

    public String createProdLogFile(Context context) {
        String prodLogFilepath = null;

        try {
            File file = new File(StoragePaths.getDrivingEngineLogFile());

            if (file.exists()) {
                // Opening a PrintWriter on an existing file truncates it. Because concatenate
                // opens the file in append mode, this emptying is what keeps the previous run's
                // output out.
                PrintWriter writer = new PrintWriter(file);
                writer.close();
            }

            //if root directory does not exist, create it.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            //if file does not exist, create it.
            if (!file.exists()) {
                file.createNewFile();
            }
            File fmDir = new File(StoragePaths.getDrivingEngineLogPath());
            if (null != fmDir && fmDir.exists()) {
                File[] fileList = fmDir.listFiles();

                if (null != fileList && fileList.length > 0) {
                    // Sorted by lastModified in ascending order, so files modified at 50 and 100
                    // are written in that order.
                    Arrays.sort(fileList, new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
                        }
                    });
                    // The sorted array is handed over as is, so the concatenation order is the
                    // sort order.
                    LogConcatenator logConcatenator = new LogConcatenator(fileList, file);
                    boolean isSuccessful = logConcatenator.concatenate();

                    if (isSuccessful) {
                        prodLogFilepath = file.getAbsolutePath().toString();
                    } else {
                        CoreLogger.logVerbose(true,
                                "PROD_LG_PSR",
                                "createProdLogFile : ",
                                "Failed to create prod log file");
                    }
                } else {
                    CoreLogger.logVerbose(true,
                            "PROD_LG_PSR",
                            "createProdLogFile : ",
                            "No prod log under "+fmDir.getAbsolutePath());
                }
            } else {
                CoreLogger.logVerbose(true,
                        "PROD_LG_PSR",
                        "createProdLogFile : ",
                        "prod log file path "+fmDir.getAbsolutePath()+" is not available");
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true,
                    "PROD_LG_PSR",
                    "createProdLogFile : ",
                    "Exception : " + e.getMessage());
        }

        // Stays null unless concatenate returned true.
        return prodLogFilepath;
    }

    /**
     * Writes the source files into destFile in the given order. It reports success as a boolean
     * and keeps no state beyond its two fields.
     */
    public class LogConcatenator {
        File[] sourceFiles;
        File destFile;

        public LogConcatenator(final File[] sourceFiles, File destFile) {
            this.sourceFiles = sourceFiles;
            this.destFile = destFile;
        }

        public boolean concatenate() {
            boolean success = true;
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            FileInputStream fis = null;
            try {
                // A null or empty list counts as failure, and destFile is left as it was.
                if (sourceFiles == null || sourceFiles.length <= 0) {
                    CoreLogger.logVerbose(true,
                            "PROD_LG_PSR",
                            "readWriteFile",
                            "mSourceFiles is null");
                    success = false;
                } else {
                    // Append mode: text goes after whatever destFile already holds.
                    fileWriter = new FileWriter(destFile, true);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    // The stored user id goes through decryptString, is prefixed with "UserId:",
                    // and is written through encryptString.
                    EncryptedStreamUtils cryptoUtils = EncryptedStreamUtils.INSTANCE;
                    //userId value
                    String userId = "UserId:" +
                            cryptoUtils.decryptString(DataStore.getUserId(CoreEngineManager.getContext()),
                                    5);
                    final String userInfoData = userId;

                    // No separator is written between the version description, the user block and
                    // the first log's text.
                    bufferedWriter.write(VersionInfo.getVersionDescription());
                    bufferedWriter.write(cryptoUtils.encryptString(userInfoData,
                            1));
                    for (File srcFile : sourceFiles) {
                        fis = new FileInputStream(srcFile);
                        // Each file is read into a buffer sized from its length and decoded as
                        // UTF-8. Files holding "a" and "b" produce "a|||b|||".
                        byte[] data = new byte[(int) srcFile.length()];
                        fis.read(data);
                        fis.close();
                        String str = new String(data, StandardCharsets.UTF_8) + "|||";
                        bufferedWriter.write(str);
                    }
                    // Closing the buffered writer first flushes its buffered text into fileWriter.
                    // Closing them again in finally has no effect on writers that are already
                    // closed.
                    bufferedWriter.close();
                    fileWriter.close();
                }
            } catch (Exception e) {
                CoreLogger.logInfo(true,
                        "PROD_LG_PSR",
                        "readWriteFile",
                        "Exception: " + e.getMessage());
                // Any I/O or crypto error gives false, and destFile may already hold part of the
                // output.
                success = false;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return success;
        }
    }
}
