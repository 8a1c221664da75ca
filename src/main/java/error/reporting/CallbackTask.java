/*
 * Runs a single network request off the main thread and hands its result to a callback.
 * doInBackground sends only the first request through HttpClient.sendSecure. Any exception becomes
 * an error Result2 instead of escaping the task. onPostExecute then passes that result to the
 * callback, if one was given.
 */
package error.reporting;

import android.os.AsyncTask;

public class CallbackTask extends AsyncTask<NetworkRequest2, Integer, Result2> {

    public final ResultCallback callback;

    public CallbackTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public Result2 doInBackground(final NetworkRequest2... requests) {
        try {
            // Only requests[0] is used, so extra requests passed to execute are ignored, and
            // calling it with no request throws inside the try and turns into the error result
            // below.
            return HttpClient.sendSecure(requests[0]);
        } catch (Exception ex) {
            // The same fixed code -998 goes into both the result and its ErrorDetail, and the
            // exception message may be null.
            return new Result2(-998, null, new ErrorDetail(ex.getMessage(), -998));
        }
    }

    @Override
    public void onPostExecute(final Result2 result) {
        try {
            // A null callback is allowed and simply drops the result; exceptions thrown by the
            // callback are caught and printed so they do not escape onPostExecute.
            if (this.callback != null) {
                this.callback.onResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
