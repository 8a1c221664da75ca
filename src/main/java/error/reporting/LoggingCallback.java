/*
 * A ResultCallback that writes the same debug line under the "AcmeSentry" tag whatever the result
 * holds.
 */
package error.reporting;

import android.util.Log;

public class LoggingCallback implements ResultCallback {
    @Override
    public void onResult(final Result2 result) {
        Log.d("AcmeSentry", "Network request completed successfully");
    }
}
