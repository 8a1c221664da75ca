/*
 * Uploads a trip's raw data archive. The stored zip is read, each entry is decrypted into a new
 * in-memory zip, and the bytes are posted through NetworkController with authorization headers
 * built from DataStore values. uploadRawData is the only public method. It stops and logs when the
 * name is empty, the file is missing, the scope token, URL or decrypted zip is unavailable, or
 * payload upload is disabled. The trip leaves the unuploaded list when its file is missing, when
 * upload is disabled, or after a successful response, which also deletes the file.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class RawDataUploader2 {

    /**
     * The method will decrypt the encrypted contents of the zip file and
     * then return the ByteArrayOutputSteam, of the zip file,
     * after decryption.
     *
     * @param zipFilePath : the absolute path of the zip file which has encrypted contents
     * @return : the zip object after decryption
     */
    private static ByteArrayOutputStream decryptZipContents(String zipFilePath) {
        // Returns null only when the archive cannot be opened or read; a failure in a single entry
        // is logged and skipped.
        ByteArrayOutputStream baos = null;
        try (ZipFile zin = new ZipFile(zipFilePath)) {
            InputStream inputStream;
            baos = new ByteArrayOutputStream();
            // The ZipOutputStream is closed before baos is returned, which writes the archive's
            // central directory; bytes taken earlier would not form a complete zip.
            try (ZipOutputStream zout = new ZipOutputStream(baos)) {
                Enumeration<? extends ZipEntry> entries = zin.entries();
                ZipEntry inEntry;
                while (entries.hasMoreElements()) {
                    inEntry = entries.nextElement();
                    // Only the name and time are copied, so sizes and checksums are recomputed for
                    // the decrypted data.
                    ZipEntry outEntry = new ZipEntry(inEntry.getName());
                    outEntry.setTime(inEntry.getTime());
                    try (InputStream rawEntryInputStream = zin.getInputStream(inEntry)) {
                        // The entry name picks the decoding. Names containing Info.txt are copied
                        // as they are. Names containing CoreEngineLogs.txt, or made only of digits
                        // plus .txt such as 12.txt, are decrypted line by line. Every other entry
                        // is decrypted as one stream.
                        if (inEntry.getName().contains("Info.txt")) {
                            inputStream = rawEntryInputStream;
                        } else if (inEntry.getName().contains("CoreEngineLogs.txt") || Pattern.matches("^[0-9]+\\.txt$", inEntry.getName())) {
                            inputStream = decryptLogsStream(rawEntryInputStream);
                        } else {
                            inputStream = EncryptedStreamUtils.INSTANCE.decryptStream(rawEntryInputStream);
                        }
                        try {
                            // An exception while writing this entry is logged and the loop goes
                            // on; the finally block closes the entry so the next putNextEntry
                            // starts cleanly.
                            zout.putNextEntry(outEntry);
                            copyStream(inputStream, zout);
                        } catch (Exception e) {
                            CoreLogger.logMessage("RDUH", "decryptRawDataZipContents", "Zip Entry: " + outEntry.getName() + "Exception: " + e.getLocalizedMessage());
                        } finally {
                            zout.closeEntry();
                        }
                    }
                }
            }
        } catch (Exception e) {
            CoreLogger.logMessage("RDUH", "decryptRawDataZipContents", "Not creating Zip Object. Exception: " + e.getLocalizedMessage());
            return null;
        }
        return baos;
    }

    /**
     * This method will create and return an HTTPHeader for RawData Upload
     *
     * @param rawDataFileName : raw data file name
     * @return : the HttpHeader for RawData upload
     */
    private static HashMap<String, String> buildRawDataHeaders(String rawDataFileName) {
        EncryptedStreamUtils utils = EncryptedStreamUtils.INSTANCE;
        // A null or empty decrypted scope token makes this return null, and uploadRawData then
        // stops before decrypting anything.
        String decryptedScopeToken = utils.decryptString(DataStore.getScopeToken(CoreEngineManager.getContext()), 5);
        if (TextUtils.isEmpty(decryptedScopeToken)) {
            CoreLogger.logDebug("RDUH", "getRawDataHeader: Error: cannot get ScopeToken");
            return null;
        }

        HashMap<String, String> aRawDataHeader = new HashMap<>();
        aRawDataHeader.put("folderName", "EngineTest/Android");
        aRawDataHeader.put("dataType", "de-raw-data");
        // userId and deviceId are decrypted the same way but not checked, while orgId is sent as
        // stored.
        aRawDataHeader.put("userId", utils.decryptString(DataStore.getUserId(CoreEngineManager.getContext()), 5));
        aRawDataHeader.put("deviceId", utils.decryptString(DataStore.getDeviceId(CoreEngineManager.getContext()), 5));
        aRawDataHeader.put("orgId", DataStore.getCustomerId(CoreEngineManager.getContext()));
        aRawDataHeader.put("mobileSdkVersion", EngineUtils.getEngineVersionDigits());
        aRawDataHeader.put("Authorization", "Bearer " + decryptedScopeToken);
        // The tripId header carries the file name the caller passed in.
        aRawDataHeader.put("tripId", rawDataFileName);

        return aRawDataHeader;
    }

    /**
     * The method will decrypt the logs and  then return the decrypted contents of
     * the relevant CoreEngine logs file inside the zip as an encoded inputstream.
     *
     * @param encryptedLogsStream : encoded inputstream of an encrypted CoreEngine logs file
     * @return : encoded InputStream of decrypted CoreEngine logs file
     */
    private static InputStream decryptLogsStream(InputStream encryptedLogsStream) {
        ByteArrayInputStream byteArrayInputStream = null;
        // The whole stream is read as UTF-8 lines before any decryption.
        try (InputStreamReader inputStreamReader = new InputStreamReader(encryptedLogsStream, StandardCharsets.UTF_8); BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            List<String> contents = bufferedReader.lines().collect(Collectors.toList());
            StringBuilder decryptedLinesBuilder = new StringBuilder();
            for (String line : contents) {
                // Blank lines are dropped, and each other line is decrypted on its own and ended
                // with a newline. For example, three lines with a blank middle one give two
                // decrypted lines.
                if (!line.trim().isEmpty()) {
                    decryptedLinesBuilder.append(EncryptedStreamUtils.INSTANCE.decryptString(line, 1, false)).append('\n');
                }
            }
            byteArrayInputStream = new ByteArrayInputStream(decryptedLinesBuilder.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // On failure this returns null; the caller's copy of that entry then throws and is
            // logged per entry.
            CoreLogger.logMessage("RDUH", "getDecryptedLogsStream", "Exception: " + e.getLocalizedMessage());
        }
        return byteArrayInputStream;
    }

    /**
     * This public method will prepare for RawData Upload and then upload all the corresponding
     * RawData files.
     *
     * @param context     app context where the RawData Zip file exists
     * @param rawDataFileName this is the trip id associated with the zip file
     */
    public static void uploadRawData(final Context context, final String rawDataFileName) {
        final String zippedFolderPath = StoragePaths.getRawDataDir() + rawDataFileName + ".zip";
        logUploadMessage(context, "uploadRawData: TripId:" + rawDataFileName + ", zippedFolderPath:" + zippedFolderPath);

        try {
            // A null or empty trip name stops here, before any file access.
            if (EngineUtils.isNullOrEmpty(rawDataFileName) || EngineUtils.isNullOrEmpty(zippedFolderPath)) {
                logUploadMessage(context, "Error: Unable to upload raw data. rawDataFileName:" + rawDataFileName + ", zippedFolderPath:" + zippedFolderPath);
                return;
            }

            File zipFile = new File(zippedFolderPath);

            /*
             * File does not exist, so its entry is removed.
             */
            if (!zipFile.exists()) {
                logUploadMessage(context, "Error: Raw data file does not exist. zippedFolderPath:" + zippedFolderPath);
                // A missing archive also removes the trip from the unuploaded list, so it is no
                // longer tracked.
                DataStore.removeUnuploadedRawDataTripList(context, rawDataFileName);
                return;
            }

            // Headers and URL are checked before decryption, so the whole archive is decrypted in
            // memory only when the request can actually be sent.
            final HashMap<String, String> rawDataHeader = buildRawDataHeaders(rawDataFileName);
            if (rawDataHeader == null) {
                logUploadMessage(context, "Error: Unable to create Http Header to upload raw data. rawDataFileName: " + rawDataFileName + ", zippedFolderPath:" + zippedFolderPath);
                return;
            }

            String url = EndpointUrlBuilder.INSTANCE.buildServiceUrl("rawdata");
            if (url == null) {
                CoreLogger.logInfo(true, "RDUH", "uploadRawData", "Error: Unable to find the url.");
                return;
            }

            ByteArrayOutputStream baos = decryptZipContents(zippedFolderPath);
            if (baos == null) {
                CoreLogger.logMessage("RDUH", "uploadRawData", "Error: Unable to process the zip file contents.");
                return;
            }

            if (!DataRecorderUtils.isPayloadUploadEnabled()) {
                // With payload upload disabled, the trip is removed from the list either way. The
                // EngineTest app overwrites the zip with its decrypted bytes, and every other app
                // deletes it.
                DataStore.removeUnuploadedRawDataTripList(context, rawDataFileName);
                if (EngineUtils.isEngineTestApp()) {
                    CoreLogger.logDebug("RDUH", "uploadRawData",
                            "payloadUpload = FALSE and from EngineTest package, persist the file but don't proceed to upload: " + rawDataFileName + "\n");
                    // TRUNCATE_EXISTING replaces the old encrypted content; the file's existence
                    // was checked above.
                    Files.write(Paths.get(zippedFolderPath), baos.toByteArray(), StandardOpenOption.TRUNCATE_EXISTING);
                } else {
                    CoreLogger.logDebug("RDUH", "uploadRawData",
                            "payloadUpload = FALSE and not from EngineTest package, delete the file and don't proceed to upload: " + rawDataFileName + "\n");
                    FileCleaner.deleteRawDataFile(context, rawDataFileName);
                }
                return;
            }

            // The body is the whole decrypted zip held in memory, sent with the Content-Type from
            // buildZipHeaders, on any network type, with a retry count of 3.
            HttpRequest2 request = new HttpRequest2.Builder(
                            DataType2.DEBUG_RAW_DATA,
                            HttpMethod.POST,
                            rawDataHeader,
                            buildZipHeaders(),
                            baos.toByteArray(),
                            null,
                            false,
                            false,
                            url
                    ).setNetworkType(NetworkType2.ANY).setCachePolicy(EventPriority.DEFAULT).setRetryCount(3).build();

            if (request != null) {
                // A false return means the request was not queued; that is only logged, and the
                // file and list entry stay.
                if (!NetworkController.getInstance().addRequest(context, request, new NetworkController.NetworkCallback() {

                    @Override
                    public void onResponse(HttpResponse response, Context appContext) {

                        // Only a successful response removes the list entry and deletes the file;
                        // every response is logged and sent to the user log.
                        if (response.getMeta().isSuccess()) {
                            DataStore.removeUnuploadedRawDataTripList(appContext, rawDataFileName);
                            FileCleaner.deleteRawDataFile(appContext, rawDataFileName);
                        }
                        String logMessage = response.getMeta().isSuccess() + "; " + response.getStatusCode() + "; " + response.getContentType();
                        CoreLogger.logDebug("RDUH", "uploadRawData:onResult: " + logMessage);
                        EngineUtils.sendUserFriendlyLog("Upload Raw Data:\n" + logMessage, appContext);
                    }
                })) {
                    CoreLogger.logDebug("RDUH", "uploadRawData: Failed to add the upload Raw Data request");
                    EngineUtils.sendUserFriendlyLog("Failed to add the upload Raw Data request\n", context);
                }
            } else {
                CoreLogger.logDebug("RDUH", "uploadRawData: Failed to create upload Raw Data request");
                EngineUtils.sendUserFriendlyLog("Failed to create upload Raw Data request\n", context);
            }
        } catch (Exception e) {
            // Any exception, including an IOException from Files.write, is logged here and not
            // rethrown.
            CoreLogger.logMessage("RDUH", "uploadRawData : Exception : " + e.getLocalizedMessage());
        }
    }

    private static HashMap<String, String> buildZipHeaders() {
        HashMap<String, String> zipHeader = new HashMap<>();
        zipHeader.put("Content-Type", "application/zip");
        return zipHeader;
    }

    private static void logUploadMessage(Context context, String message) {
        EngineUtils.sendUserFriendlyLog('\n' + message + '\n', context);
        CoreLogger.logDebug("RDUH", message);
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, and closes neither stream; the caller's
     * closeEntry and try-with-resources do that.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer, 0, buffer.length)) >= 0) {
            out.write(buffer, 0, len);
        }
    }
}
