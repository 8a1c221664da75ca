/*
 * Turns screen unlocks during recording into phone usage events. onStart registers a receiver for
 * ACTION_USER_PRESENT, and each unlock while the engine mode is RECORDING runs
 * trackPhoneUsageEvent. An unlock with no open event and no running timer opens one, and later
 * unlocks extend it, keep its peak speed and add distance between samples cached by
 * handleLocationUpdate. Each unlock reschedules a one-shot Timer, so when the configured window
 * passes with no further unlock the task calls pushEvent, which fills in the event, reports it and
 * resets the shared state. onStop flushes an open event, cancels the timer and unregisters the
 * receiver.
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
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneUsageEventConfig;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneUsageProcessor extends LocationSubscriber {

    // Status code of a phone usage event
    private static final int PHONE_USAGE_EVENT = 104;

    /**
     * Event, distance and times are static, so every instance reads and resets the same values;
     * pushEvent clears them after each reported event.
     */
    private static TripSummary2 currentEvent;
    private final Context appContext;
    private static float distanceMeters;
    private static long startTime, lastUpdateTime;
    /**
     * Sample at the last counted unlock. Null together with a null timer means no event is open,
     * and pushEvent drops the event while this is null.
     */
    private LocationSample lastLocation = null;
    /**
     * Newest sample from handleLocationUpdate, read only when an unlock arrives.
     */
    private LocationSample latestLocation;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set only after the receiver registers successfully. pushEvent does nothing while it is
     * false, so a timer task that fires after onStop has no effect.
     */
    private boolean registered = false;

    public PhoneUsageProcessor(ProcessingContext callback, String sourceName, Context context) {
        super(callback, sourceName, context);
        appContext = context;
    }

    public static TripSummary2 getCurrentEvent() {
        return currentEvent;
    }

    /**
     * Nulling the field lets startTimer schedule a new timer and lets trackPhoneUsageEvent treat
     * the window as closed.
     */
    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private void restartTimer() {
        // Locks the same monitor as the synchronized methods; the lock is reentrant, so calling
        // this from trackPhoneUsageEvent does not block.
        synchronized (this) {
            startTimer();
        }
    }

    private void createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs once, when the window ends without another unlock, and passes whatever
                // static event is current at that moment.
                pushEvent(getCurrentEvent());
            }
        };
    }

    private void startTimer() {
        cancelTimer();
        // Without a phoneUsage event or its config no timer is scheduled and only a log line is
        // written.
        Event pueEvent = RemoteConfigUtil.getEventByName("phoneUsage");
        if (pueEvent != null && pueEvent.getEventConfig() != null) {
            PhoneUsageEventConfig pueEventConfig;
            try {
                pueEventConfig = GsonUtils.fromJson(PhoneUsageEventConfig.class,
                        pueEvent.getEventConfig().toString());
            } catch (Exception e) {
                CoreLogger.logMessage("PUE_PROC", "startTimer",
                        "Unable to parse PhoneUsageEvent config! Using default.");
                // A config that fails to parse falls back to a default PhoneUsageEventConfig
                // instead of leaving the window unset.
                pueEventConfig = new PhoneUsageEventConfig();
            }
            if (timer == null && pueEventConfig != null) {
                // Example: a timeWindowSeconds of 2.5 gives a 2500 ms delay. Each later unlock
                // cancels and reschedules it, so the event ends that long after the last unlock.
                long timeWindow = (long) (pueEventConfig.getTimeWindowSeconds() * 1000F);
                timer = new Timer();
                createTimerTask();
                timer.schedule(timerTask, timeWindow);
            }
        } else {
            CoreLogger.logMessage("PUE_PROC", "startTimer",
                    "No event config set for PhoneUsageEvent.");
        }
    }

    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {

                // Unlocks outside RECORDING mode are ignored and start nothing.
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) && CoreEngineManager
                        .getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
                    onUserPresent(PhoneUsageProcessor.this);
                }
            } else {
                CoreLogger.logVerbose(true, "PUE_PROC", "onReceive",
                        "intent is null");
            }
        }
    };

    public static void onUserPresent(PhoneUsageProcessor phoneUsageProcessor) {
        phoneUsageProcessor.trackPhoneUsageEvent();
    }

    /**
     * Synchronized with pushEvent, so an unlock and a firing timer cannot change the event at the
     * same time. Any exception is caught and logged, leaving the state as it was at that point.
     */
    private synchronized void trackPhoneUsageEvent() {
        try {
            if (null == lastLocation && timer == null) {
                CoreLogger.logVerbose(true, "PUE_PROC", "trackPhoneUsageEvent",
                        "A customer phone usage event was initiated");
                EngineUtils.sendUserFriendlyLog(
                        "DistractedDrivingTag: A customer phone usage event was initiated \n",
                        appContext);

                currentEvent = new TripSummary2();
                currentEvent.setStatus(PHONE_USAGE_EVENT);
                currentEvent.setStartTime(System.currentTimeMillis());
                startTime = System.currentTimeMillis();
                if (latestLocation != null) {
                    lastLocation = latestLocation;
                    // The peak adjusted speed is kept as text in appVersion, and the start
                    // coordinates go into vehicle as "latitude,longitude".
                    currentEvent.setAppVersion(String.valueOf(latestLocation.getAdjustedSpeed()));
                    currentEvent.setVehicle(
                            latestLocation.getCurrentLocation().getLatitude() + "," + latestLocation
                                    .getCurrentLocation().getLongitude());
                } else {
                    CoreLogger
                            .logVerbose(true, "PUE_PROC", "trackPhoneUsageEvent",
                                    "objLocationEx is null");
                }
                lastUpdateTime = System.currentTimeMillis();
                distanceMeters = 0.0F;
                startTimer();
            } else {
                // The window is rescheduled before the event is updated, so every later unlock
                // extends the event even if the update below throws.
                restartTimer();
                if (latestLocation != null) {

                    // Parses the stored peak back from text and replaces it only when the new
                    // sample is faster.
                    if (latestLocation.getAdjustedSpeed() > Float
                            .parseFloat(currentEvent.getAppVersion())) {
                        currentEvent
                                .setAppVersion(String.valueOf(latestLocation.getAdjustedSpeed()));
                    }

                    // Adds the straight-line meters between the previous counted sample and this
                    // one, so distance is the sum of hops between unlock-time positions.
                    distanceMeters += latestLocation.getCurrentLocation()
                            .distanceTo(lastLocation.getCurrentLocation());

                    lastLocation = latestLocation;

                } else {
                    CoreLogger
                            .logVerbose(true, "PUE_PROC", "trackPhoneUsageEvent",
                                    "objLocationEx is null in else");
                }
                lastUpdateTime = System.currentTimeMillis();
            }
        } catch (Exception EX) {
            CoreLogger.logInfo(true, "PUE_PROC", "trackPhoneUsageEvent",
                    "Exception:" + EX.getLocalizedMessage());
        }
    }

    @Override
    public void handleLocationUpdate(LocationSample sample) {
        // Only caches the sample; it is used at the next unlock.
        latestLocation = sample;
    }

    /**
     * The parameter shadows the static currentEvent; the timer and onStop both pass the static
     * value in.
     */
    public synchronized void pushEvent(TripSummary2 currentEvent) {

        try {
            if (registered) {
                // Cancelling first makes the next unlock see no running timer and open a fresh
                // event.
                cancelTimer();
                // Without a location from an unlock the event is only logged, and the static state
                // is left as it is.
                if (null != currentEvent && null != lastLocation) {

                    CoreLogger.logVerbose(true, "PUE_PROC", "pushEvent",
                            "A customer phone usage event was detected");
                    EngineUtils.sendUserFriendlyLog(
                            "DistractedDrivingTag: A customer phone usage event was detected \n",
                            appContext);
                    currentEvent.setTripName(sourceName);
                    currentEvent.setLabel(EngineUtils.generateUniqueId());
                    currentEvent.setEventType(1);
                    // The end time is the last unlock, not the moment the timer fired.
                    currentEvent.setEndTime(lastUpdateTime);
                    currentEvent.setDeviceModel(
                            lastLocation.getCurrentLocation().getLatitude() + "," + lastLocation
                                    .getCurrentLocation().getLongitude());
                    currentEvent.setSampleCount(
                            EngineUtils.roundToInt(
                                    lastLocation.getCurrentLocation().getAccuracy()));
                    currentEvent.setSource("");
                    currentEvent.setMode("");
                    currentEvent.setAccuracy(0.0F);
                    // Distance converted to miles is stored with setSpeed and the elapsed time
                    // with setDistance. Example: unlocks 45 s apart give a distance value of 45000
                    // ms.
                    currentEvent
                            .setSpeed(EngineUtils.convertMetersToMiles(distanceMeters));
                    currentEvent
                            .setDistance((double) Math.abs(lastUpdateTime - startTime));

                    addObserver(currentEvent);

                    CoreEngineEventInfo tripEventResponse = EngineUtils
                            .convertPhoneEventToTripEventInfo(currentEvent);

                    // The listener hears of the event only when one is set, the status is the
                    // phone usage code and the phoneUsage event has customerEnabled set.
                    if (CoreEngineManager.getInstance().getCoreEngineEventListener() != null) {
                        if (currentEvent.getStatus() == PHONE_USAGE_EVENT) {
                            Event pueEvent = RemoteConfigUtil.getEventByName("phoneUsage");
                            if (pueEvent != null && pueEvent.getCustomerEnabled()) {
                                CoreEngineManager.getInstance()
                                        .getCoreEngineEventListener()
                                        .onEvent(tripEventResponse);
                            } else {
                                CoreLogger.logDebug("PUE_PROC", "pushEvent",
                                        "PhoneUsageEvent customer is not enabled and was not " +
                                                "surfaced.");
                            }
                        }
                    }

                    // Resets the shared state so the next qualifying unlock starts from zero
                    // distance and new times.
                    lastLocation = null;
                    distanceMeters = 0;
                    lastUpdateTime = 0;
                    startTime = 0;
                    PhoneUsageProcessor.currentEvent = null;

                    // Reads the parameter, which still holds the filled-in event after the static
                    // field is cleared.
                    CoreLogger.logDebug("PUE_PROC", "pushEvent",
                            "addEvents called with Event Type" + currentEvent.getStatus() + "  " +
                                    "StartTime= " + currentEvent.getStartTime() + " EndTime= " + currentEvent.getEndTime());
                } else {
                    CoreLogger.logVerbose(true, "PUE_PROC",
                            "pushEvent", "TripSummary2 / CurrentMarker Location object Null - Event " +
                                    "not pushed ");
                }
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(true, "PUE_PROC", "pushEvent",
                    "Exception: " + ex.getLocalizedMessage());
        }
    }

    @Override
    public boolean shouldProcess() {
        // Returns false in every case.
        return false;
    }

    @Override
    public void onStart() {
        if (null != appContext) {
            try {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
                appContext.registerReceiver(userPresentReceiver, intentFilter);
                CoreLogger.logVerbose(true, "PUE_PROC",
                        "startProcessing", "Registered");
                // Set only after registerReceiver returns, so a failed registration leaves
                // pushEvent and onStop inactive.
                registered = true;
            } catch (Exception ex) {
                CoreLogger.logInfo(true, "PUE_PROC", "startProcessing",
                        "IntentFilter registration Exception: " + ex.getLocalizedMessage());
            }
        } else {
            CoreLogger.logInfo(true, "PUE_PROC", "startProcessing",
                    "context null - " +
                            "not registering");
        }
    }

    @Override
    public void onStop() {

        if (registered) {
            // Flushes before registered is cleared, because pushEvent ignores calls once it is
            // false.
            if (null != currentEvent) {
                pushEvent(currentEvent);
            }
            // Clearing the flag under the lock keeps a timer task in pushEvent from running
            // between the flag change and the cancel.
            synchronized (this) {
                registered = false;
                cancelTimer();
            }
            try {
                appContext.unregisterReceiver(userPresentReceiver);
            } catch (Exception ex) {
                CoreLogger.logInfo(true, "PUE_PROC", "stopProcessing",
                        "Exception: " + "on UnregisterReceiver" + " :  " + ex.getLocalizedMessage());
            }
            clearObservers();
        }
    }
}
