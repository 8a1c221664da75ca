/*
 * Connects an Android ResultReceiver to a NetworkRequestHandler: each delivered result is unpacked
 * into an HttpResponse and passed to onResponse, on the thread of the Handler given at
 * construction.
 */
package com.selrator.coreengine.obfuscated;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives a result and forwards its response to the request handler.
 */
public class ResponseReceiver extends ResultReceiver {
    private NetworkRequestHandler mStatusListener;

    public ResponseReceiver(Handler handler, NetworkRequestHandler callback) {
        super(handler);
        mStatusListener = callback;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The result code is not read; the Bundle must hold a serialized HttpResponse under the
        // key RESPONSE.
        HttpResponse response =
                (HttpResponse) resultData.getSerializable("RESPONSE");

        mStatusListener.onResponse(response);
    }
}
