package com.nortafen.m2m.internal;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

/**
 * Tells the host app what the SDK is doing: service start and stop, engagements, detections,
 * decisions and errors, each with the event type and impression id they belong to. The app reads
 * them in its log under the public tag.
 */
public class M2MListenerManager {
    public static final String TAG = "inmarket.M2M";

    public String currentEventType = null;
    public String impressionId = null;

    public void setCurrentEventType(final String eventType) {
        currentEventType = eventType;
    }

    public void setImpressionId(final String impressionId) {
        this.impressionId = impressionId;
    }

    public void onStartM2MService() {
        Log.publicLog.info(TAG, "M2M service started");
    }

    public void onM2MServiceStopped() {
        Log.publicLog.info(TAG, "M2M service stopped");
    }

    public void onError(final JSONObject error) {
        Log.publicLog.error(TAG, "onError: " + error);
    }

    public void onDetection(final JSONObject detection) {
        Log.publicLog.info(TAG, "onDetection: " + detection);
    }

    public void onM2mDecisionWithData(final JSONObject decision) {
        Log.publicLog.info(TAG, "onM2mDecisionWithData: " + decision);
    }

    public void engagementReceived() {
        Log.publicLog.info(TAG, "engagement received: " + currentEventType + ", impression " + impressionId);
    }

    public void engagementPreloaded() {
        Log.publicLog.info(TAG, "engagement preloaded: " + currentEventType + ", impression " + impressionId);
    }

    public void engagementNotAvailable() {
        Log.publicLog.info(TAG, "engagement not available: " + currentEventType);
    }
}
