/*
 * Turns network response broadcasts into CoreEngineError objects and publishes them on the main
 * thread through ErrorPublisher. For the HTTP 401 action it first turns off background mode in
 * NetworkController. It then reports an error and sets the network active only when
 * isNetworkConnected returns false. Any other action is reported at once with server code -1. All
 * reports use code 40002 and carry the server code and description as additional info.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selrator.coreengine.beans.CoreEngineError;

public class NetworkResponseReceiver extends BroadcastReceiver {
    private Handler handler;

    public NetworkResponseReceiver(){
        // Bound to the main looper, so publishError runs on the main thread whichever thread
        // delivers the broadcast.
        handler = new Handler(Looper.getMainLooper());
    }

    private void reportServerError(int serverErrorCode, String serverErrorDescription) {
        final CoreEngineError error =
                new CoreEngineError(40002, "Invalid / Expired token.");
        error.addAdditionalInfo("ServerErrorCode", serverErrorCode);
        error.addAdditionalInfo("ServerErrorDescription", serverErrorDescription);
        postError(error);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CoreLogger.logVerbose(true, "NWBR", "NetworkingBroadcastReceiver::onReceive", "Network Response error");
        if (intent != null) {
            switch (intent.getAction()) {
                case "com.selrator.coreEngine.networking.webservices.WebServiceHelper.ACTION_HTTP_CODE_401":
                    NetworkController.getInstance().setNetworkBackgroundMode(false, context);
                    if(!NetworkController.getInstance().isNetworkConnected(context)) {
                        // With extras present, a missing HttpCode becomes 0 and a missing
                        // HttpMessage becomes null. With no extras at all, -1 and "HTTP ERROR" are
                        // used.
                        if(intent.getExtras() != null) {
                            reportServerError(intent.getIntExtra("HttpCode", 0), intent.getStringExtra("HttpMessage"));
                        } else {
                            reportServerError(-1, "HTTP ERROR");
                        }
                        NetworkController.getInstance().setNetworkActive(true, context);
                    }
                    break;
                default:
                    reportServerError(-1, "HTTP ERROR");
            }
        }
    }

    private void postError(final CoreEngineError coreEngineError) {
        // The post defers publishing until onReceive has returned and the main looper runs the
        // task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(coreEngineError != null) {
                    ErrorPublisher.getInstance().publishError(coreEngineError);
                }
            }
        });
    }
}
