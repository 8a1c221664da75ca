/*
 * Detects phone movement during a trip. It compares the x, y, z vector of each rotation-listener
 * reading with a reference vector and groups bursts of movement into one event.
 * handleLocationUpdate only stores the latest location. Sampled sensor callbacks compute the angle
 * to the reference. When the angle is above the configured threshold, the event is opened or
 * extended and the reference moves to the new reading. Each movement restarts a timer for the
 * configured window. When the timer fires, or at onStop, pushEvent fills in the end data, hands
 * the event on and surfaces it to the engine listener. recordMovement, pushEvent and the end of
 * onStop all run under the processor's monitor.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.remoteconfig.beans.Event;
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneMovementEventConfig;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneMovementProcessor extends LocationSubscriber {

    private final Context context4;
    /**
     * Latest location from handleLocationUpdate. recordMovement reads it for the event's start
     * point, peak speed and distance.
     */
    private LocationSample tripData;
    /**
     * The open movement event. pushEvent leaves it set, so recordMovement decides whether an event
     * is open by checking the timer, not this field.
     */
    private TripSummary2 currentEvent;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Last location counted into the open event. pushEvent needs it to be non-null and nulls it
     * after sending, so a second push of the same event does nothing.
     */
    private LocationSample lastTripData = null;
    /**
     * Wall-clock milliseconds of the latest movement. pushEvent stores its difference from
     * eventStartTime in the event's distance field.
     */
    private long lastUpdateTime = 0;
    private long eventStartTime = 0;
    private long lastSensorTime;
    /**
     * Sum of distanceTo between consecutive movement locations, in meters. It is reset when an
     * event opens.
     */
    private float distanceTraveled = 0;
    /**
     * Radians from config. It stays 0 when config is missing, so any nonzero angle then counts as
     * movement.
     */
    private double angleThreshold = 0;
    /**
     * False until the first sensor sample sets the reference vector. onStop resets it, so a
     * restart takes a fresh reference.
     */
    private Boolean hasReceivedData = false;
    private boolean running = false;

    double gravityX; // Reference gravity vector (x)
    double gravityY; // Reference gravity vector (y)
    double gravityZ; // Reference gravity vector (z)

    public PhoneMovementProcessor(ProcessingContext processingContext, String tripId, Context context) {
        super(processingContext, tripId, context);
        this.context4 = context;
    }

    /**
     * A null timer is what recordMovement reads as "no event open", so cancelling must also null
     * the field.
     */
    private void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Opens a new event when no timeout is pending, otherwise extends the open one, then restarts
     * the timeout. The peak speed is kept as a string in the event's app-version field and parsed
     * back for comparison: a stored 4.0 and a new speed of 6.5 leave 6.5. If no location has
     * arrived yet, tripData is null and the resulting exception is caught in detectAngleChange, so
     * no event opens.
     */
    private void recordMovement(){
            if (this.timer == null) {
                CoreLogger.logVerbose(true, "PME_PROC", "setMovementEventStartData", "A customer phone movement event was initiated ");
                EngineUtils.sendUserFriendlyLog("DistractedDrivingTag: A customer phone movement event was initiated \n", this.context4);
                if (currentEvent != null) {
                    currentEvent = null;
                }
                currentEvent = new TripSummary2();
                currentEvent.setStatus(103);
                currentEvent.setStartTime(System.currentTimeMillis());
                currentEvent.setAppVersion(String.valueOf(this.tripData.getSpeed()));
                eventStartTime = System.currentTimeMillis();
                // Start point as "lat,lon" text in the vehicle field. pushEvent writes the end
                // point the same way into deviceModel.
                currentEvent.setVehicle(this.tripData.getCurrentLocation().getLatitude() + "," + this.tripData.getCurrentLocation().getLongitude());
                lastTripData = this.tripData;
                lastUpdateTime = System.currentTimeMillis();
                distanceTraveled = 0;
            } else {
                if (this.tripData.getSpeed() > Float.parseFloat(currentEvent.getAppVersion())) {
                    currentEvent.setAppVersion(String.valueOf(this.tripData.getSpeed()));
                }
                distanceTraveled += this.tripData.getCurrentLocation().distanceTo(lastTripData.getCurrentLocation());
                lastTripData = this.tripData;
                lastUpdateTime = System.currentTimeMillis();
            }
           scheduleTimeout();

    }

    /**
     * A TimerTask can be scheduled only once, so each timeout gets a new task. The task runs on
     * the Timer's own thread and ends the event through pushEvent.
     */
    private void createTimerTask() {
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                pushEvent(currentEvent);
            }
        };
    }

    /**
     * Replaces any pending timeout with one for the configured window, so an event closes that
     * long after its latest movement; a window of 2.5 seconds gives 2500 ms. Without config no
     * timer is set, so every movement opens a fresh event that replaces the previous one unsent.
     */
    private void scheduleTimeout() {
        this.cancelTimer();
        PhoneMovementEventConfig config = RemoteConfigUtil.parseEventConfig("phoneMovement", PhoneMovementEventConfig.class);
        if (this.timer ==  null && config != null) {
            long timeWindowMillis = (long) (config.getTimeWindowSeconds() * 1000.0F);
            this.timer = new Timer();
            this.createTimerTask();
            this.timer.schedule(this.timerTask, timeWindowMillis);
        }
    }

    /**
     * running is set before the listener is registered, so pushEvent accepts events from the first
     * detected movement. The first sensor sample overwrites lastSensorTime.
     */
    @Override
    public void onStart() {
        CoreLogger.logVerbose(true, "PME_PROC", "startProcessing", " Start of startProcessing ");

        PhoneMovementEventConfig config = RemoteConfigUtil.parseEventConfig("phoneMovement", PhoneMovementEventConfig.class);

        if (config != null) {
            this.angleThreshold = config.getAngleChangeRadians();
        }else {
            CoreLogger.logInfo(true, "PME_PROC", "startProcessing", "Invalid config for phone movement event.");
        }

        lastSensorTime = System.currentTimeMillis();
        this.running = true;
        SensorDataReceiver.getInstance(this.context).addRotationListener(this.sensorListener, 40000);
        CoreLogger.logVerbose(true, "PME_PROC", "startProcessing", "PhoneMovementEvent Gravitometer data requested ");
        EngineUtils.sendUserFriendlyLog("DistractedDrivingTag: PhoneMovementEvent Gravitometer data requested \n", this.context4);
    }

    /**
     * Unregisters the listener first so no new movement arrives. It then pushes any open event
     * while running is still true, because pushEvent ignores calls once running is false. Sharing
     * pushEvent's monitor serialises this with a firing timer. Whichever pushes first nulls
     * lastTripData, which turns the other call into a no-op.
     */
    @Override
    public void onStop() {
        this.hasReceivedData = false;
        SensorDataReceiver.getInstance(this.context).removeRotationListener(this.sensorListener);
        synchronized (this) {
            if (currentEvent != null) {
                pushEvent(currentEvent);
            }
            this.cancelTimer();
            this.running = false;
            this.currentEvent = null;
        }
        this.clearObservers();
    }

    /**
     * Sends the open event only while running and only with a last location. The end point and
     * rounded accuracy come from lastTripData. speed holds the distance passed through
     * convertMetersToMiles. distance holds the duration in milliseconds: a start of 10,000 and a
     * last update of 14,500 give 4500. Exceptions are logged, so none escapes to the Timer thread.
     */
    public synchronized void pushEvent(TripSummary2 event) {
        try {
            if (this.running) {
                this.cancelTimer();
                if (event != null && lastTripData != null) {
                    CoreLogger.logVerbose(true, "PME_PROC", "pushEvent", "A customer phone movement event was detected ");
                    EngineUtils.sendUserFriendlyLog("DistractedDrivingTag: A customer phone movement event was detected \n", this.context4);
                    event.setTripName(this.sourceName);
                    event.setLabel(EngineUtils.generateUniqueId());
                    event.setEventType(1);
                    event.setEndTime(lastUpdateTime);
                    event.setDeviceModel(lastTripData.getCurrentLocation().getLatitude() + "," + lastTripData.getCurrentLocation().getLongitude());
                    event.setSampleCount(EngineUtils.roundToInt(lastTripData.getCurrentLocation().getAccuracy()));
                    event.setSource("");
                    event.setMode("");
                    event.setAccuracy(0.0F);
                    event.setSpeed(EngineUtils.convertMetersToMiles(distanceTraveled));
                    event.setDistance((double) (lastUpdateTime - eventStartTime));
                    addObserver(event);
                    CoreEngineEventInfo eventInfo = EngineUtils.convertPhoneEventToTripEventInfo(event);

                    // The engine listener hears only events with status 103, and only when the
                    // remote phoneMovement event is customer-enabled. addObserver receives the
                    // event either way.
                    if (CoreEngineManager.getInstance().getCoreEngineEventListener() != null && event.getStatus() == 103) {
                        Event phoneMovementEvent = RemoteConfigUtil.getEventByName("phoneMovement");
                        if (phoneMovementEvent != null && phoneMovementEvent.getCustomerEnabled()) {
                            CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(eventInfo);
                        } else {
                            CoreLogger.logDebug("PME_PROC", "pushEvent", "PhoneMovementEvent customer is not enabled and was not surfaced.");
                        }
                    }

                    CoreLogger.logDebug("PME_PROC", "pushEvent", "addEvents called with Event Type" + event.getStatus() + "  StartTime= " + event.getStartTime() + " EndTime= " + event.getEndTime());
                    lastTripData = null;
                }
            }
        }  catch (Exception e) {
            CoreLogger.logVerbose(true, "PME_PROC", "pushEvent", "Exception: " + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean shouldProcess() {
        return false;
    }

    @Override
    public void handleLocationUpdate(LocationSample location) {
        // Only stores the sample. Detection runs on sensor callbacks, which read this latest
        // value.
        this.tripData = location;
    }

    /**
     * The first sample after start becomes the reference vector and is not tested. A later sample
     * is tested only when its sensor time passes the stored mark, which then moves 950000000 past
     * that sample, so samples in between are dropped.
     */
    private final SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> sensorListener = new SensorManagerRegistry.SensorUpdateListener<SensorSampleBase>() {
        @Override
        public void onSensorUpdate(SensorSampleBase data) {
            if (!hasReceivedData){
                hasReceivedData = true;
                CoreLogger.logVerbose(true, "PME_PROC", "sensorListener", "PhoneMovementEvent Gravitometer data received ");
                EngineUtils.sendUserFriendlyLog("DistractedDrivingTag: PhoneMovementEvent Gravitometer data received \n", PhoneMovementProcessor.this.context4);
                gravityX = data.getXAxis();
                gravityY = data.getYAxis();
                gravityZ = data.getZAxis();
                lastSensorTime = data.getSensorTime() + 950000000L;
            } else if(data.getSensorTime() > lastSensorTime){
                lastSensorTime = data.getSensorTime()+ 950000000L;
                PhoneMovementProcessor.this.processSensorEvent(data);
            }
        }
    };

    private void processSensorEvent(SensorSampleBase event) {
        this.detectAngleChange(event);
    }

    /**
     * The angle is acos of the normalised dot product. Reference (0,0,9.8) against (0,9.8,0) gives
     * a dot product of 0, so the angle is about 1.571 rad, which is an event at a threshold of
     * 0.5. A zero vector gives 0/0, and rounding can push the ratio just past 1; both produce NaN,
     * and NaN compared with the threshold is false, so no event.
     */
    private void detectAngleChange(SensorSampleBase event) {
        try {
            double rawX = (double) event.getXAxis();
            double rawY = (double) event.getYAxis();
            double rawZ = (double) event.getZAxis();

            // Compute the dot product of the current and reference gravity vectors
            double dotProduct = gravityX * rawX + gravityY * rawY + gravityZ * rawZ;

            // Compute the magnitudes of the current and reference gravity vectors
            double magnitude1 = Math.sqrt(rawX * rawX + rawY * rawY + rawZ * rawZ);
            double magnitude2 = Math.sqrt(gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ);

            // Compute the angle between the current and reference gravity vectors
            double angleChangeInRadians = Math.acos(dotProduct / (magnitude1 * magnitude2));

            // Check if the change in inclination exceeds the configured threshold
            if (angleChangeInRadians > angleThreshold) {

                // This is the same monitor as pushEvent and onStop, so the timer cannot send the
                // event halfway through an update. Later angles are measured from where the phone
                // moved to.
                synchronized (this) {
                    recordMovement();
                    // Reset the gravity vector after recording the phone movement event
                    gravityX = rawX;
                    gravityY = rawY;
                    gravityZ = rawZ;
                }
            }
        } catch (Exception e) {
            CoreLogger.logVerbose(true, "PME_PROC", "computeAngleChange", "  Exception -  " + e.getLocalizedMessage());
        }
    }

}
