/*
 * Looks up the device's advertising ID with Google Play services on a background thread, then
 * passes the ID, or null, to a listener on the main thread once the task finishes.
 */
package app.tracker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdFetcher extends AsyncTask<Context, Void, String> {

    /**
     * Must be assigned before the task runs, because onPostExecute calls it directly.
     */
    public AdIdListener listener = null;

    @Override
    public String doInBackground(Context... contexts) {
        Context ctx = contexts[0];
        String adId = null;

        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
            if (adInfo != null) {
                adId = adInfo.getId();
            }
        }
        catch(Exception e) {
            // Any failure is logged and leaves adId null, so the listener then receives null.
            Log.e("TAPS", (e.getMessage() == null) ? "Error in fetching GAID" : e.getMessage());
        }

        return adId;
    }

    @Override
    public void onPostExecute(String adId) {
        listener.onAdId(adId);
    }
}
