/*
 * Callback contract for engine state, data, signal and location updates; DrivingEngineBridge
 * implements it by relaying each call to a TripRecordingController, and it also exposes the host
 * event listener.
 */
package com.selrator.coreengine.driving;

import com.selrator.coreengine.obfuscated.LocationFix;
import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.TripInfo2;

public interface DrivingEventCallback {

    CoreEngineManager.ICoreEngineEventListener getEventListener();

    void onEngineStateChanged(int state);

    void onDataReceived(LocationFix tripInfo);

    void onSignalReceived(EventInfo2 eventInfo);

    void onLocationReceived(TripInfo2 tripInfo);

    void onLocationReceivedWithFlag(TripInfo2 tripInfo, boolean isFirstReceivedLocation);

}
