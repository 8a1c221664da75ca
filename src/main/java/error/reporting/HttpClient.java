/*
 * Performs blocking HTTP requests over HttpURLConnection and packs each outcome into a Result2
 * instead of throwing. openConnection3 builds the URL with encoded query parameters and applies
 * the request's timeouts and cache flag. sendSecure and downloadFile then set headers, write any
 * body through NetworkUtils, connect and branch on the response code. sendSecure returns the body
 * text, gunzipped by readResponse when the server marks it gzip, while downloadFile streams the
 * body into a file and reports progress. An exception thrown along the way becomes a Result2 with
 * code -998 and an ErrorDetail wrapping it.
 */
package error.reporting;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    // Network request with file download.
    public static Result2 downloadFile(NetworkRequest2 request, String parent, String fileName
            , ProgressListener progressListener) throws IOException {
        // Declared outside the try so the finally block can close whatever was opened before a
        // failure.
        FileOutputStream outputStream = null;
        URLConnection urlConnection = null;
        InputStream inputStream = null;
        Result2 httpResponse;

        try {
            // The cast requires an HTTPS connection; an http URL throws ClassCastException here,
            // which ends in the -998 result.
            urlConnection = (HttpsURLConnection) HttpClient.openConnection3(request);
            // Headers must be set before writeBody opens the output stream, since
            // HttpURLConnection rejects request properties once it is connected.
            NetworkUtils.applyHeaders(request, (HttpURLConnection) urlConnection);
            // Replaces the connect timeout that openConnection3 took from the request with a fixed
            // 1000 ms; the request's read timeout stays in force.
            urlConnection.setConnectTimeout(1000);
            NetworkUtils.writeBody(request, (HttpURLConnection) urlConnection);
            urlConnection.connect();
            int responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
            // Only status 200 counts as success here, whereas sendSecure accepts the whole 2xx
            // range.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                File file = new File(parent);
                if (!file.exists()) {
                    // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream
                    // throws and the catch returns -998.
                    file.mkdirs();
                }
                file = new File(file, fileName);

                // FileOutputStream truncates an existing file of the same name, so a repeated
                // download overwrites it.
                outputStream = new FileOutputStream(file);

                inputStream = urlConnection.getInputStream();

                int singleChunkSize;
                int progress =0;
                byte[] buffer = new byte[32 * 1024];

                // getContentLength returns -1 when the server sends no length, so listeners may
                // receive a negative total during the loop.
                final int size = urlConnection.getContentLength();
                while ((singleChunkSize = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, singleChunkSize);
                    // progress is cumulative: chunks of 32768 and then 1000 bytes report 32768 and
                    // then 33768.
                    progress += singleChunkSize;
                    if (progressListener != null) {
                        progressListener.onProgress(progress,size);
                    }
                }
                // Sends a final call only when at least one byte arrived; without a length the
                // byte count is the total. Example: a 100000-byte download ends with
                // onProgress(100000, 100000).
                if (progressListener != null && progress > 0) {
                    progressListener.onProgress(progress, size < 0 ? progress : size);
                }

                outputStream.flush();
                httpResponse = new Result2(responseCode, null, null);
            } else {
                // The error body comes from getErrorStream; readStream returns an empty string
                // when that stream is null.
                httpResponse = new Result2(responseCode, null, new ErrorDetail
                        ("Http Error", NetworkUtils.readStream(((HttpURLConnection) urlConnection).getErrorStream()), responseCode));
            }
        } catch (Exception exception) {
            httpResponse = new Result2(-998, null, new ErrorDetail("Exception", exception));
        } finally {
            // Streams are closed before disconnect, and closeQuietly logs instead of throwing, so
            // one failed close does not skip the rest.
            NetworkUtils.closeQuietly(inputStream);
            NetworkUtils.closeQuietly(outputStream);
            if (urlConnection != null) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }


        return httpResponse;
    }

    /**
     * Return the request response.
     *
     * @param httpURLConnection {@link HttpURLConnection}
     * @return The request response
     * @throws IOException
     */
    public static String readResponse(HttpURLConnection httpURLConnection) throws IOException {
        if ("gzip".equals((httpURLConnection).getContentEncoding())) {
            return NetworkUtils.readStream(new GZIPInputStream((httpURLConnection).getInputStream()));
        } else {
            return NetworkUtils.readStream((httpURLConnection).getInputStream());
        }
    }

    /**
     * Open {@link URLConnection} with request credentials
     *
     * @param request Request to be dispatched
     * @return The Connection of the {@link URLConnection}
     * @throws IOException
     */
    public static URLConnection openConnection3(NetworkRequest2 request) throws IOException, ErrorDetail {
        // Rejects URLs that do not start with http; because https also starts with http, both
        // schemes pass.
        if(!request.url.startsWith("http")) {
            throw new ErrorDetail("There is no HOST for the provided url: " + request.url);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(request.url);

        if (request.params != null && !request.params.isEmpty()) {
            int counter = 0;
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                try {
                    if (counter == 0) {
                        builder.append("?");
                    } else {
                        builder.append("&");
                    }
                    builder.append(String.format("%s=%s", param.getKey(), URLEncoder.encode(param.getValue(), "UTF-8")));
                    counter++;
                } catch (UnsupportedEncodingException e) {
                    Log.e("SdkNetwork", "Unable to encode params");
                }
            }
        }
        String urlString = builder.toString();
        URL url = new URL(urlString);

        URLConnection urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(request.connectTimeout);
        urlConnection.setReadTimeout(request.readTimeout);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(request.useCaches);

        return urlConnection;
    }

    // Network request that only allows HTTPS connections.
    public static Result2 sendSecure(NetworkRequest2 request) throws IOException {
        HttpsURLConnection httpsURLConnection = null;
        Result2 httpResponse;
        try {
            final URLConnection urlConnection = HttpClient.openConnection3(request);
            // Only https URLs yield an HttpsURLConnection; a plain http URL is refused here, and
            // the catch below turns that into the -998 result.
            if (!(urlConnection instanceof HttpsURLConnection)) {
                throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
            }

            httpsURLConnection = (HttpsURLConnection) urlConnection;

            httpsURLConnection.setRequestMethod(request.method);
            NetworkUtils.applyHeaders(request, httpsURLConnection);
            NetworkUtils.writeBody(request, httpsURLConnection);
            httpsURLConnection.connect();

            int responseCode = httpsURLConnection.getResponseCode();
            // Any 2xx code counts as success, matching Result2.isSuccess.
            if (responseCode >= 200 && responseCode < 300) {
                httpResponse = new Result2(responseCode, HttpClient.readResponse(httpsURLConnection), null);
            } else {
                httpResponse = new Result2(responseCode, null, new ErrorDetail
                        ("Http Error", NetworkUtils.readStream(httpsURLConnection.getErrorStream()), responseCode));
            }
        } catch (Exception exception) {
            httpResponse = new Result2(-998, null, new ErrorDetail("Exception", exception));
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        return httpResponse;
    }

}
