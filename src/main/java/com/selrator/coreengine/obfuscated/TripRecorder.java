/*
 * Records one trip. startRecording builds a new engine, its data sink and three sample listeners,
 * then gets the trip id from the engine. registerWithSensors feeds the starting location straight
 * to the sink and subscribes the location, motion, orientation and rotation listeners with the
 * shared SensorDataReceiver; each listener passes non-null samples to a different sink handler.
 * onTripStopped unsubscribes the listeners, reports the final fix to the driving callback and
 * drops the sample listeners, so startRecording must run again before the next registration.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.DrivingEventCallback;

import java.util.TimeZone;

public class TripRecorder implements LogListener {
    private DekKeyManager engine;
    private TripEventListener callback;
    private DrivingEventCallback driveListener;
    private OrientationSampleListener orientationListener;
    private RotationSampleListener rotationListener;
    private MotionSampleListener motionListener;
    /**
     * Set from the engine in startRecording, and every listener checks it for null, so samples
     * arriving before then are dropped.
     */
    private DataListener eventSink;
    private Context context;
    /**
     * Read once in the constructor; when true, each location is also broadcast as CSV raw data.
     */
    private boolean stagingEnv;
    private String tripId;

    public class OrientationSampleListener implements SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant> {

        @Override
        public void onSensorUpdate(SensorSampleVariant osample) {
            if (eventSink != null && osample != null) {
                eventSink.handleDataEvent(osample);
            }
        }
    }

    public class MotionSampleListener implements SensorManagerRegistry.SensorUpdateListener<MotionSample2> {

        @Override
        public void onSensorUpdate(MotionSample2 sample) {

            if (eventSink != null && sample != null) {
                eventSink.handleTripEvent(sample);
            }
        }
    }

    public class RotationSampleListener implements SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> {

        @Override
        public void onSensorUpdate(SensorSampleBase rsample) {

            if (eventSink != null && rsample != null) {
                eventSink.handleSensorEvent(rsample);
            }

        }
    }

    /**
     * Created together with the recorder, unlike the other listeners, so the same instance is
     * added and later removed across trips.
     */
    private final LocationUpdateManager.LocationUpdateListener locationListener = new LocationUpdateManager.LocationUpdateListener() {
        @Override
        public void onLocationUpdate(LocationSample loc) {
            if (eventSink != null) {
                eventSink.handleErrorEvent(loc);
            }
            broadcastRawData(loc);
        }

        private void broadcastRawData(LocationSample loc) {
            if (stagingEnv) {
                Intent response = new Intent(CoreEngineManager.rawDataBroadcast);
                response.putExtra("rawData", EngineUtils.locationToCsv(loc.getCurrentLocation()));
                context.sendBroadcast(response);
            }
        }
    };

    public TripRecorder(Context context, TripEventListener callback, final DrivingEventCallback listener) {
        this.context = context;
        this.callback = callback;
        this.driveListener = listener;
        this.stagingEnv = CoreEngineManager.isStagingEnv();
    }

    public String startRecording(String vehicleId) {
        motionListener = new MotionSampleListener();
        rotationListener = new RotationSampleListener();
        orientationListener = new OrientationSampleListener();
        engine = new DekKeyManager();
        // Replaces any previous engine and sink, so a second call starts a fresh trip on new
        // objects.
        eventSink = engine.getResult();

        if (null != context) {
            String mOrgId = DataStore.getCustomerId(context);
            String mAppVersion = DataStore.getAppVersion(context);
            // The token, user id and device id are stored encrypted and decrypted here; the log
            // below prints the user and device ids but masks the token.
            String mAuthToken = EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getScopeToken(context), 5);
            String mUserId = EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(context), 5);
            String mDeviceId = EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getDeviceId(context), 5);

            EngineUtils.sendUserFriendlyLog("\n\nSetting Org Id as " + mOrgId + ", appVersion as " + mAppVersion + ", " +
                            "Token as ****, UserId as " + mUserId + ", DeviceID as " + mDeviceId + "\n\n",
                    context);
        }

        // The event listener and log adapter are attached before startTrip requests the trip id.
        engine.setEventListener(callback);
        engine.setLoggingAdapter(this);
        startTrip(vehicleId);
        return tripId;
    }

    private void startTrip(String vehicleId) {
        TimeZone.getDefault().getID();
        // tripId is the value the engine returns for this vehicle id, and startRecording hands it
        // back to the caller.
        tripId = engine.lookup(vehicleId);
        CoreLogger.logVerbose(true, "KH", "startTrip", "Started trip recording");

        EngineUtils.sendUserFriendlyLog("Started Trip Recording" + '\n', context);
    }

    public void setRecordingMode(int mode) {
        // Requires startRecording first, since engine is null until then.
        engine.setOption(mode);
    }

    public void registerWithSensors(Location loc) {
        long time = LocationSample.getLocationTime(loc);
        final LocationSample enrichedLocation = new LocationSample(context, loc, null, time);
        // The given fix reaches the sink before any listener is registered, so the sink receives
        // it ahead of any registry update.
        locationListener.onLocationUpdate(enrichedLocation);
        SensorDataReceiver.getInstance(context).addLocationUpdateListener(locationListener);
        // The three sample listeners exist only after startRecording, and each is registered with
        // a period of 40000, passed on unchanged.
        SensorDataReceiver.getInstance(context).addMotionListener(motionListener, 40000);
        SensorDataReceiver.getInstance(context).addOrientationListener(orientationListener, 40000);
        //Rotation Listener registered here
        SensorDataReceiver.getInstance(context).addRotationListener(rotationListener, 40000);
        CoreLogger.logDebug("KH", "registerWithSensors", "trip detection location = " + enrichedLocation);
    }

    public void onTripStopped(LocationFix lp) {
        // Removal must come before the nulling below, because it needs the same listener instances
        // that were registered.
        SensorDataReceiver.getInstance(context).removeLocationUpdateListener(locationListener);
        SensorDataReceiver.getInstance(context).removeMotionListener(motionListener);
        SensorDataReceiver.getInstance(context).removeOrientationListener(orientationListener);
        SensorDataReceiver.getInstance(context).removeRotationListener(rotationListener);
        if (driveListener != null) {
            driveListener.onDataReceived(lp);
        }
        // After this, calling registerWithSensors without a new startRecording would pass null
        // listeners.
        orientationListener = null;
        rotationListener = null;
        motionListener = null;
    }

    @Override
    public void logMessage(String message) {
        EngineUtils.sendUserFriendlyLog(message, context);
    }

    @Override
    @Deprecated
    public void logMessageLevel(boolean isVerbose, String message) {
        CoreLogger.logVerbose(isVerbose, message, "", "");

    }
}
