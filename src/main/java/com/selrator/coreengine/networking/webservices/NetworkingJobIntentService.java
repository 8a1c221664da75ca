/*
 * Queues an HTTP request as JobIntentService work, runs it through RequestExecutor on the
 * service's worker thread, and sends the HttpResponse back to the caller's receiver. The request
 * and receiver travel as intent extras under fixed keys that enqueueRequest writes and
 * onHandleWork reads.
 */
package com.selrator.coreengine.networking.webservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.HttpRequest2;
import com.selrator.coreengine.obfuscated.HttpResponse;
import com.selrator.coreengine.obfuscated.ResponseReceiver;
import com.selrator.coreengine.obfuscated.RequestExecutor;

import java.net.ProtocolException;

/**
 * Runs an HttpRequest2 off the caller's thread and returns the HttpResponse to the caller's
 * ResultReceiver.
 */
public class NetworkingJobIntentService extends JobIntentService {

    public static boolean enqueueRequest(HttpRequest2 request, ResponseReceiver receiver, Context context) {

        // A null receiver is rejected and false is returned before anything is queued, since
        // onHandleWork would have nowhere to deliver the response.
        if (receiver == null) {
            CoreLogger.logVerbose(true,"NJIS", "addRequest", "Error: no receiver");
            return false;
        }

        Intent jobService = new Intent(context, NetworkingJobIntentService.class);

        jobService.putExtra("REQUEST", request);
        jobService.putExtra("RECEIVER", receiver);

        // JobIntentService requires one job id for all work enqueued to the same service class, so
        // this id must stay constant.
        enqueueWork(context, NetworkingJobIntentService.class, 20200506, jobService);

        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        try {

            // Missing extras raise an exception that the catch below only logs, so the caller's
            // receiver never gets a reply for that work item.
            if (!intent.hasExtra("REQUEST") || !intent.hasExtra("RECEIVER")) {
                throw new ProtocolException("Missing DERequest or ResultReceiver");
            }

            HttpRequest2 request = (HttpRequest2)intent.getSerializableExtra("REQUEST");
            ResultReceiver receiver = intent.getParcelableExtra("RECEIVER");

            HttpResponse response = new RequestExecutor().executeRequest(request, getApplicationContext());

            Bundle bundle = new Bundle();
            bundle.putSerializable("RESPONSE", response);

            // The result code repeats the job id; the response sits in the bundle under RESPONSE.
            receiver.send(20200506, bundle);
        } catch (Exception e) {
            CoreLogger.logInfo(
                true, "NJIS", "onHandleWork",
                "Exception: " + e.getLocalizedMessage()
            );
        }
    }

}
