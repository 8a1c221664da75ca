/*
 * Sends exceptions to the Pilgrim backend as ERROR-level events. RequestException and
 * IllegalAccessException are never sent, and nothing is sent before the SDK is initialized.
 * Otherwise an event manager is built from SdkServices and the RequestClient singleton, and it
 * reports an event carrying the current time, the exception's message and the exceptions extracted
 * from it.
 */
package app.location3;

import android.content.Context;

import com.ixtaren.api.PilgrimException;
import com.ixtaren.api.types.events.EventLevel;
import com.ixtaren.api.types.events.PilgrimEvent;
import com.ixtaren.internal.util.FsLog;
import com.ixtaren.pilgrim.PilgrimErrorReporter;
import com.ixtaren.pilgrim.PilgrimEventManager;
import com.ixtaren.pilgrim.PilgrimSdk;

import java.util.List;

import network.RequestException;

import org.jetbrains.annotations.NotNull;

import requests.RequestClient;

public final class SdkErrorReporter implements PilgrimErrorReporter {
    @Override
    public void reportException(@NotNull final Exception exception) {
        // Filtered exception types skip the report and fall through to the initialization check
        // below.
        if (!(exception instanceof RequestException) && !(exception instanceof IllegalAccessException)) {
            if (PilgrimSdk.Companion.isInitialized$pilgrimsdk_library_release()) {
                SdkServices requests = SdkServices.getInstance();
                Context context = requests.getContext();
                // RequestClient must be set before any report is made; if it is not, this throws
                // NullPointerException instead of reporting.
                if (RequestClient.getInstance() == null) {
                    throw new NullPointerException("Requests instance was not set via Requests.init before calling");
                }

                RequestClient requestsData = RequestClient.getInstance();
                // A new event manager is built for every report, with the SdkServices instance
                // passed as both the second and third argument.
                PilgrimEventManager eventManager = new PilgrimEventManager(context, requests, requests, requestsData);
                long currentTimeMillis = System.currentTimeMillis();
                EventLevel level = EventLevel.ERROR;
                String message = exception.getMessage();
                List<PilgrimException> exceptions = PilgrimEventManager.Companion.extractExceptions(exception);
                eventManager.report(new PilgrimEvent(currentTimeMillis, level, message, exceptions));
                return;
            }
        }

        // Reached for a filtered exception or an uninitialized SDK. Only the uninitialized case is
        // logged; a filtered exception in an initialized SDK is dropped silently.
        if (!PilgrimSdk.Companion.isInitialized$pilgrimsdk_library_release()) {
            FsLog.d("PilgrimErrorReporter", "Cannot submit an event, SDK not initialized");
        }

    }
}
