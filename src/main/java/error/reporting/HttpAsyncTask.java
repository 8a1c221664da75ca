/*
 * Runs a download off the main thread and relays its progress. HttpClient.downloadFile receives a
 * ProgressForwarder bound to this task, and that forwarder calls publishProgressValues. AsyncTask
 * then redelivers the values to onProgressUpdate, which passes them to the progress listener as
 * current and total. The final Result2 goes to the callback.
 */
package error.reporting;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * AsyncTask that sends a request, relays its progress and hands the result to a callback.
 */
public class HttpAsyncTask extends AsyncTask<NetworkRequest2, Integer, Result2> {

    /**
     * publishProgress is protected in AsyncTask, so ProgressForwarder reaches it through this
     * static helper. The array must really be an Integer[] or the cast throws; ProgressForwarder
     * builds it as {current, total}.
     */
    public static void publishProgressValues(final HttpAsyncTask task, Object[] values) {
        task.publishProgress((Integer[]) values);
    }

    public final String endpoint;
    public final String payload;

    public final ResultCallback callback;
    public final ProgressListener progressListener;

    public HttpAsyncTask(String endpoint, String payload, final ProgressListener progressListener, ResultCallback callback) {
        this.endpoint = endpoint;
        this.payload = payload;
        this.callback = callback;
        this.progressListener = progressListener;
    }

    @Override
    public Result2 doInBackground(final NetworkRequest2... requests) {
        try {
            // Only requests[0] is sent, and only IOException is turned into the -998 error result;
            // other exceptions are not caught here.
            return HttpClient.downloadFile(requests[0], endpoint, payload, new ProgressForwarder(this));
        } catch (IOException ex) {
            return new Result2(-998, null, new ErrorDetail(ex.getMessage(), -998));
        }
    }

    @Override
    public void onPostExecute(final Result2 result) {
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    @Override
    public void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is read as the current amount and values[1] as the total, in the order
        // ProgressForwarder packs them.
        if (this.progressListener != null && values.length > 0) {
            this.progressListener.onProgress(
                    values[0],
                    values[1]);
        }
    }

}
