/*
 * Sends one HTTPS request with retries. executeRequest loops over performRequest, which opens a
 * connection with the request's method, headers and content headers. For non-GET calls it writes
 * the body from memory or a file, it reads the reply on a 2xx, and it wraps every outcome,
 * exceptions included, in an HttpResponse rather than throwing. retryCount is instance state
 * shared by the loop and performRequest, which zeroes it on success and on 400, 401 or 413 to end
 * the retries. A 401 also stops the loop and broadcasts a local intent through a process-wide
 * receiver that is registered once.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class RequestExecutor {

    /**
     * Remaining attempts for the current executeRequest call: set from the request, decremented
     * once per attempt, and zeroed by performRequest to end retries early.
     */
    private int retryCount = 0;

    /**
     * Static, so the 401 receiver is registered only once per process, whichever instance or
     * context triggers it.
     */
    private static NetworkResponseReceiver unauthorizedReceiver;

    private int writeRequestBody(final HttpsURLConnection httpURLConnection, final HttpRequest2 httpRequest2) throws IOException {
        int bytesWritten = 0;
        final String urlConnectionTag = "NHUC";
        CoreLogger.logVerbose(true, urlConnectionTag, "sendRequestWithData", "Sending Data for Type - " + httpRequest2.getConfig() + " and UploadFileFlag - " + httpRequest2.isFromFile());
        // A file body returns the number of bytes streamed and a memory body returns the array
        // length, so an empty array gives 0.
        if (httpRequest2.isFromFile()) {
            bytesWritten = writeFileBody(httpURLConnection, httpRequest2.getFilePath());
        } else {
            try (DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream())) {
                dataOutputStream.write(httpRequest2.getBody());
                dataOutputStream.flush();
                bytesWritten = httpRequest2.getBody().length;
            }
        }
        return bytesWritten;
    }

    private HttpResponse performRequest(final HttpRequest2 httpRequest2) {
        final String urlConnectionTag = "NHUC";
        HttpsURLConnection httpURLConnection = null;
        HttpResponse response;
        try {
            httpURLConnection = openConnection2(httpRequest2);
            int uploadedDataLength = 0;

            // GET sends no body; any other method must write at least one byte, otherwise the
            // ProtocolException thrown here is caught below as an IOException and yields status
            // -1.
            if (HttpMethod.GET != httpRequest2.getMethod()) {
                uploadedDataLength = writeRequestBody(httpURLConnection, httpRequest2);
                if (uploadedDataLength == 0) {
                    CoreLogger.logInfo(true, urlConnectionTag, "executeServiceRequest", "Error: No data to upload for non-GET method");
                    throw new ProtocolException("No data to upload");
                }
            }
            int httpCode = httpURLConnection.getResponseCode();
            String httpMessage = httpURLConnection.getResponseMessage();
            CoreLogger.logVerbose(true, urlConnectionTag, "executeServiceRequest", "HttpCode=" + httpCode + "; HttpMessage=" + httpMessage);
            Pair<byte[], String> reader = new Pair<>(new byte[0], "");
            boolean isSuccess;
            String message;
            // Only a 2xx reads the reply and deletes a secure upload file; the other outcomes keep
            // the empty byte array and empty string from the initial pair.
            if (httpCode >= 200 && httpCode < 300) {
                CoreLogger.logVerbose(true, urlConnectionTag, "executeServiceRequest", "Success HttpCode =" + httpCode);
                reader = readResponse(httpURLConnection);
                message = "Uploaded " + uploadedDataLength + " byte data for " + httpRequest2.getConfig() + " request";
                retryCount = 0;
                isSuccess = true;
                deleteUploadedFile(httpRequest2);
                CoreLogger.logVerbose(true, urlConnectionTag, "executeServiceRequest", "ServerResponseData=" + reader.second);
            } else if (httpCode == 400 || httpCode == 401 || httpCode == 413) {
                CoreLogger.logInfo(true, urlConnectionTag, "executeServiceRequest", "HTTP error: " + httpCode);
                isSuccess = false;
                message = "Backend rejected " + httpRequest2.getConfig() + " request";
                // Zeroing here makes executeRequest's decrement reach -1, so these codes are not
                // retried, while other codes such as 500 leave retryCount alone and are retried.
                retryCount = 0;
            } else {
                isSuccess = false;
                message = "Failed to upload";
            }
            response = HttpResponse.create(httpRequest2, httpCode, httpMessage, reader.first, reader.second, isSuccess, message);

        } catch (IOException e) {
            CoreLogger.logInfo(true, urlConnectionTag, "executeServiceRequest", "IOException: " + e.getLocalizedMessage() + "; OS: " + android.os.Build.VERSION.SDK_INT);
            // Failures before a status arrives, including a malformed URL, an unsupported method
            // or missing headers, report status -1, and executeRequest retries them like any other
            // non-zeroing code.
            response = HttpResponse.create(httpRequest2, -1, "", new byte[0], "", false, "IOException: " + e.getLocalizedMessage());
        } catch (Exception e) {
            CoreLogger.logInfo(true, urlConnectionTag, "executeServiceRequest", "Exception: " + e.getLocalizedMessage() + "; OS: " + android.os.Build.VERSION.SDK_INT);
            response = HttpResponse.create(httpRequest2, -1, "", new byte[0], "", false, "Exception: " + e.getLocalizedMessage());
        } finally {
            // Runs on every path, including after a thrown exception, so each attempt releases its
            // own connection.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return response;
    }

    private HttpsURLConnection openConnection2(final HttpRequest2 httpRequest2) throws IOException {

        URL request = new URL(httpRequest2.getUrl());
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) request.openConnection();
        // The method is set first so that POST enables output and chunked mode before connect;
        // content headers from params replace the JSON default only when params are non-empty.
        setRequestMethod(httpsURLConnection, httpRequest2);
        applyRequestHeaders(httpsURLConnection, httpRequest2);
        applyContentHeaders(httpsURLConnection, httpRequest2);
        httpsURLConnection.setRequestProperty("connection", "close");
        httpsURLConnection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        httpsURLConnection.setUseCaches(false);
        httpsURLConnection.setDoInput(true);
        // Connecting and reading are each bounded at 30000 ms, after which the attempt fails with
        // status -1.
        httpsURLConnection.setConnectTimeout(30000);
        httpsURLConnection.setReadTimeout(30000);
        httpsURLConnection.connect();
        return httpsURLConnection;
    }

    private void setRequestMethod(HttpsURLConnection httpsURLConnection, final HttpRequest2 httpRequest2) throws ProtocolException {
        // Only GET and POST are supported, and any other method throws, which performRequest turns
        // into a status -1 response. A chunk length of 0 lets the connection pick its default.
        switch (httpRequest2.getMethod()) {
            case GET:
                httpsURLConnection.setRequestMethod("GET");
                break;
            case POST:
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setChunkedStreamingMode(0);
                break;
            default:
                throw new ProtocolException("Wrong Request Type");
        }
    }

    private int writeFileBody(final HttpsURLConnection httpURLConnection, final String filePath) throws IOException {
        int bytesWritten = 0;
        // A null or empty path writes nothing and returns 0, which makes performRequest reject a
        // non-GET request.
        if ((filePath != null) && !filePath.isEmpty()) {
            try (FileInputStream fis = new FileInputStream(filePath); DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream())) {
                int writeAmount;
                byte[] buffer = new byte[1024];
                writeAmount = fis.read(buffer, 0, buffer.length);
                // Copies the file in 1024-byte chunks until read returns -1 at end of file, so a
                // 2500-byte file goes out as 1024, 1024 and 452 bytes and returns 2500.
                while (writeAmount > 0) {
                    bytesWritten += writeAmount;
                    out.write(buffer, 0, writeAmount);
                    writeAmount = fis.read(buffer, 0, buffer.length);
                }
                out.flush();
            }
        }
        return bytesWritten;
    }

    private void applyContentHeaders(final HttpsURLConnection httpURLConnection, final HttpRequest2 httpRequest2) {
        // Params act as content headers, and without them only Content-Type application/json is
        // set; both come after the request headers, so they override a matching key there.
        if ((httpRequest2.getParams() != null) && !httpRequest2.getParams().isEmpty()) {
            for (Map.Entry<String, String> entry : httpRequest2.getParams().entrySet()) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        } else {
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
        }
    }

    private void applyRequestHeaders(final HttpsURLConnection httpURLConnection, final HttpRequest2 httpRequest2) throws ProtocolException {
        Map<String, String> headers = httpRequest2.getHeaders();
        // Headers are required even if empty, and null throws, giving a failed -1 response.
        if (headers == null) {
            throw new ProtocolException("Missing HTTP Headers");
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    private Pair<byte[], String> readResponse(final HttpsURLConnection httpURLConnection) {
        String content = "";
        byte[] binaryContent = new byte[0];

        try {
            InputStream inputStream = httpURLConnection.getInputStream();
            // A missing Content-Type header makes this line throw, and the catch then returns
            // empty content. Only application/octet-stream is kept as bytes; anything else is
            // decoded to a string with the platform default charset.
            boolean isBinary = httpURLConnection.getHeaderField("Content-Type").equals("application/octet-stream");
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            for (int value = inputStream.read(); value != -1; value = inputStream.read()) {
                os.write(value);
            }

            if (isBinary) {
                binaryContent = os.toByteArray();
            } else {
                content = os.toString();
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(true, "NHUC", "processHttpResponse", "Exception to read reply: " + ex.getLocalizedMessage() + "; OS: " + android.os.Build.VERSION.SDK_INT);
        }

        return new Pair<>(binaryContent, content);

    }

    /**
     * Registers a receiver for the 401 action once, then broadcasts to it. Returns false only if either
     * step throws.
     */
    private boolean handleUnauthorized(final String message, final Context context) {
        try {
            // The same action string is used for the receiver's filter and for the intent, so the
            // registered receiver gets this broadcast.
            LocalBroadcastManager lbm = registerUnauthorizedReceiver("com.selrator.coreEngine.networking.webservices.WebServiceHelper.ACTION_HTTP_CODE_401", context);
            Intent intent = new Intent("com.selrator.coreEngine.networking.webservices.WebServiceHelper.ACTION_HTTP_CODE_401");
            intent.putExtra("HttpCode", 401);
            intent.putExtra("HttpMessage", message);
            lbm.sendBroadcast(intent);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "NHUC", "onHttpResponseCode401", "Exception : " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Synchronized because retryCount is per-instance state that performRequest also writes, so
     * calls on one instance run one at a time.
     */
    public synchronized HttpResponse executeRequest(final HttpRequest2 request2, final Context context) {
        int httpCode = 0;
        HttpResponse response2;
        // Loop trace: a retry count of 3 with a 500 each time makes three attempts (3, 2, 1, and
        // then 0 ends it), and a count of 0 or 1 makes one; a 2xx on any attempt sets 0, and the
        // decrement to -1 ends the loop.
        retryCount = request2.getRetryCount();

        do {
            CoreLogger.logVerbose(true, "NHUC", "executeRequest", "Current RetryCount = " + retryCount);
            response2 = performRequest(request2);
            httpCode = response2.getStatusCode();
            if (httpCode == 401) {
                // Passes the response URL as the broadcast's HttpMessage and exits before the
                // decrement, so a 401 is never retried.
                handleUnauthorized(response2.getUrl(), context);
                break;
            }
            retryCount--;
        } while (retryCount > 0);
        CoreLogger.logDebug("NHUC", "executeRequest", "RequestType=" + response2.getConfig() + "; URL=" + request2.getUrl() + "; Headers=" + request2.getHeaders() + "; HttpCode=" + response2.getStatusCode() + "; Status=" + response2.getMeta().isSuccess() + "; StatusMessage=" + response2.getMeta().getErrorMessage());
        return response2;

    }

    public void executeAsync(final HttpRequest2 request2, final NetworkRequestHandler handler, final Context context) {
        // Runs on the calling thread and blocks until all attempts finish, then calls the handler.
        HttpResponse response2 = executeRequest(request2, context);
        handler.onResponse(response2);
    }

    private LocalBroadcastManager registerUnauthorizedReceiver(String networkAction, final Context context) {
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(context);

        // The class-level lock guards the static receiver; its filter holds only the action from
        // the first call.
        synchronized (RequestExecutor.class) {
            if (unauthorizedReceiver == null) {
                unauthorizedReceiver = new NetworkResponseReceiver();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(networkAction);

                localBroadcaster.registerReceiver(unauthorizedReceiver, intentFilter);
            }
        }
        return localBroadcaster;
    }

    /**
     * delete file on completion
     */
    private void deleteUploadedFile(final HttpRequest2 httpRequest2) {
        final String logTag = "NHUC";
        String filePath = httpRequest2.getFilePath();
        if (filePath != null) {
            try {

                String methodName = "deleteFileUponCompletion";
                // Only secure requests lose their file, and only after a 2xx; a failed delete or a
                // thrown exception is logged, not raised.
                if (httpRequest2.isSecure()) {
                    File fileToDelete = new File(filePath);
                    if (fileToDelete.delete()) {
                        CoreLogger.logDebug(logTag, methodName, "Deleted: " + filePath + " after upload success.");
                    } else {
                        CoreLogger.logError(logTag, methodName, "Failed to delete file: " + filePath + " after upload success.");
                    }


                }
            } catch (Exception e) {
                CoreLogger.logError(logTag, "deleteFileUponCompletion", "Exception: " + e.getLocalizedMessage());
            }

        }
    }

}
