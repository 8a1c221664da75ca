/*
 * Callbacks for trip recording start, progress and stop, acceleration detection, an event's end or
 * cancellation, and numeric codes.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.TripInfo2;

public interface TripEventListener {
    void onTripRecordingStopped(LocationFix location);
    void onAccelerationDetected(EventInfo2 event);
    void onTripRecordingStarted(TripInfo2 trip);
    void onRecordingProgress(TripInfo2 trip, boolean isDebounce);
    void onEventEnd(EventInfo2 event);
    void onEventCancel(EventInfo2 event);
    void onCodeReceived (int code);
}
