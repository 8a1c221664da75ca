package error.reporting;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class NetworkUtils {


    /**
     * Return the Network response.
     *
     * @param in InputStream
     * @return The response of {@link InputStream}, or an empty string if it is null
     *
     */
    public static String readStream(InputStream in) throws IOException {
        // A null stream, such as a missing error stream, yields an empty string.
        if (in == null) {
            return "";
        }
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine strips line terminators, so lines are joined with no separator: "a\nb"
            // reads as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            // Both the reader and the given stream are closed, so callers cannot reuse the stream.
            closeQuietly(bufferedReader);
            closeQuietly(in);
        }
    }


    /**
     * Write the body of the request to the {@link HttpURLConnection}
     * @param request HttpRequest
     * @param httpsURLConnection {@link HttpURLConnection}
     * @throws IOException
     */
    public static void writeBody(NetworkRequest2 request, HttpURLConnection httpsURLConnection) throws IOException {

        // A null or empty body writes nothing and leaves output disabled.
        if (!TextUtils.isEmpty(request.body)) {
            DataOutputStream wr = null;

            try {
                httpsURLConnection.setDoOutput(true);

                // The header map is matched on the lower-case key only.
                if ("gzip".equals(request.headers.get("content-encoding"))) {
                    wr = new DataOutputStream(new GZIPOutputStream(httpsURLConnection.getOutputStream()));
                } else {
                    wr = new DataOutputStream(httpsURLConnection.getOutputStream());
                }
                // The body is sent as UTF-8 bytes.
                wr.write(request.body.getBytes("UTF-8"));
                wr.flush();

            } finally {
                // Closing the gzip stream writes its trailer; flush alone does not finish it.
                closeQuietly(wr);
            }
        }
    }


    /**
     * Close the closable quietly
     * @param closeable Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and close errors are logged, never thrown.
        if(closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("SdkNetwork", "Unable to close the stream", e);
        }
    }

    /**
     * Add the headers to {@link HttpURLConnection}
     * @param request HttpRequest
     * @param urlConnection {@link HttpURLConnection}
     */
    public static void applyHeaders(@NonNull NetworkRequest2 request, HttpURLConnection urlConnection) {
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            urlConnection.setRequestProperty(header.getKey(), header.getValue());
        }
    }
}
