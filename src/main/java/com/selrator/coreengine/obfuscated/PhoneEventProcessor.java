/*
 * Reports screen-off and unlock broadcasts as phone lock and unlock events while the engine is
 * recording. onStart registers a screen receiver, which builds a TripSummary2 with status 101 for
 * screen off or 102 for user present when the matching remote-config event is enabled. pushEvent
 * fills that summary from the latest location sample and hands it to observers. If the event's
 * customer flag is also enabled, pushEvent passes it to the engine's event listener as well.
 * handleLocationUpdate keeps the latest sample, and pushEvent does nothing until one has arrived.
 * onStop unregisters the receiver and clears observers, so it pairs with onStart.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.remoteconfig.beans.Event;

public class PhoneEventProcessor extends LocationSubscriber {

    /**
     * Latest sample from handleLocationUpdate; while it is null, pushEvent skips the event
     * entirely.
     */
    private LocationSample tripState;

    @Override
    public void handleLocationUpdate(LocationSample loc) {

        this.tripState = loc;
    }

    @Override
    public boolean shouldProcess() {
        return false;
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(null!=intent&&null!=intent.getAction()){

                // Broadcasts outside RECORDING mode are dropped without logging.
                if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {

                        TripSummary2 phoneEvent = new TripSummary2();

                        // Both configs are looked up on every broadcast, though only one of them
                        // is used per action.
                        Event event = RemoteConfigUtil.getEventByName(
                                "phoneLock");

                        Event eventUnlock = RemoteConfigUtil.getEventByName(
                                "phoneUnlock");

                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        // The enabled flag decides whether an event is built at all; the customer
                        // flag checked in pushEvent separately decides listener delivery.
                        if (event != null && event.getEnabled()) {
                            phoneEvent.setStatus(101);
                            pushEvent(phoneEvent);
                        }
                    } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                        if (eventUnlock != null && eventUnlock.getEnabled()) {
                            phoneEvent.setStatus(102);
                            pushEvent(phoneEvent);
                        }
                    }
                }
            }else{
                CoreLogger.logVerbose(true, "PE_PROC",
                        "onReceive","intent is null");
            }
        }
    };

    public PhoneEventProcessor(ProcessingContext processingContext, String source, Context context) {
        super(processingContext, source, context);

    }

    public void pushEvent(TripSummary2 phoneEvent){
        try {

            if (tripState != null) {
                // sourceName comes from LocationSubscriber.
                phoneEvent.setTripName(sourceName); // Use sourceName for tripName
                phoneEvent.setLabel(EngineUtils.generateUniqueId());
                phoneEvent.setEventType(1);

                phoneEvent.setStartTime(System.currentTimeMillis());
                phoneEvent.setEndTime(System.currentTimeMillis());


                // The vehicle and device-model fields both receive the current location as
                // "latitude,longitude" text; the sample count holds the rounded accuracy and the
                // app version holds the speed in miles per hour as text.
                phoneEvent.setVehicle(tripState.getCurrentLocation().getLatitude() + "," + tripState.getCurrentLocation().getLongitude());
                phoneEvent.setDeviceModel(tripState.getCurrentLocation().getLatitude() + "," + tripState.getCurrentLocation().getLongitude());
                phoneEvent.setSampleCount(EngineUtils.roundToInt(tripState.getCurrentLocation().getAccuracy()));
                phoneEvent.setAppVersion(String.valueOf(EngineUtils.toMilesPerHour((double) tripState.getCurrentLocation().getSpeed())));

                // Source and mode are set to empty text, and accuracy, speed and distance are
                // zeroed.
                phoneEvent.setSource("");
                phoneEvent.setMode("");
                phoneEvent.setAccuracy(0f);
                phoneEvent.setSpeed(0f);
                phoneEvent.setDistance(0.0);
                // Observers receive the event before it is converted and offered to the listener.
                addObserver(phoneEvent);
                CoreEngineEventInfo coreEngineEventInfo=EngineUtils.convertPhoneEventToTripEventInfo(phoneEvent);


                // Without a registered engine listener, the event reaches observers only.
                if(CoreEngineManager.getInstance().getCoreEngineEventListener() !=null) {


                    if (phoneEvent.getStatus() == 101) {

                        Event phoneLockEvent = RemoteConfigUtil.
                                getEventByName("phoneLock");


                            if(phoneLockEvent !=null && phoneLockEvent.getCustomerEnabled()) {
                                {
                                    CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(coreEngineEventInfo);
                                }
                            }
                    }else if (phoneEvent.getStatus()==102){

                        Event phoneUnlockEvent = RemoteConfigUtil.
                                getEventByName("phoneUnlock");


                            if(phoneUnlockEvent !=null && phoneUnlockEvent.getCustomerEnabled()) {
                                CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(coreEngineEventInfo);
                            }

                    }
                }

                CoreLogger.logVerbose(true, "PE_PROC",
                        "pushEvent","addEvents called with Event Type" + phoneEvent.getStatus());

            }
        }catch (Exception exception){
            // Any exception is logged at verbose level, and the event goes no further.
            CoreLogger.logVerbose(true, "PE_PROC",
                    "pushEvent","Exception: " + exception.getLocalizedMessage());
        }

    }

    @Override
    public void onStart() {
        String message;

        if (context != null) {
            // Both filters register the same receiver, and the single unregisterReceiver call in
            // onStop removes both registrations.
            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(screenReceiver, screenOffFilter);
            context.registerReceiver(screenReceiver, screenOnFilter);
            message = "Registered";
        } else {
            message = "mContext null - not registering";
        }

        CoreLogger.logVerbose(true, "PE_PROC",
                "startProcessing",  message);
    }

    @Override
    public void onStop() {
        context.unregisterReceiver(screenReceiver);
        // Clears the observers that pushEvent added.
        clearObservers();
    }

}
