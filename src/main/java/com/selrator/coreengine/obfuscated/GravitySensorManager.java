/*
 * Fans gravity readings out to registered listeners and, when gravity recording is enabled, writes
 * rate-limited samples as comma-separated lines to the gravity file. Readings come either from the
 * sensor provider (live mode) or from a MockSensorProvider replaying a file (simulation mode).
 * Both inner listeners turn readings into GravitySample objects and hand them to processSample.
 * The first registered listener starts the source, and removing the last one stops it and flushes
 * the buffer. The listener list and the source state are guarded by the instance lock, and both
 * modes share the one list, so register and unregister calls should use the same mode.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.hardware.SensorEvent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.ArrayList;
import java.util.List;

class GravitySensorManager extends SensorHandler<SensorSampleBase> {

    /**
     * Shared by live and simulation modes; it is changed and iterated only while holding this
     * instance's lock.
     */
    private final List<SensorManagerRegistry.SensorUpdateListener<SensorSampleBase>> listeners = new ArrayList<>();
    /**
     * Gates file logging only; listeners still receive every sample.
     */
    private final SensorDelayGate filter;
    /**
     * Created lazily on the first recorded sample and kept afterwards; flushed when the last
     * listener leaves.
     */
    private SensorDataBuffer logWriter;
    /**
     * Non-null only between the first simulation registration and the removal of the last
     * listener.
     */
    private MockSensorProvider simulationSession;
    /**
     * Rate last used to start live updates, 0 until the first registration; it is not reset when
     * listeners leave.
     */
    private int sampleRate;

    public GravitySensorManager(Context context, ISensorProvider iSensorProvider) {
        super(context, iSensorProvider);
        // Target interval in nanoseconds from the configured gravity rate; the gate gets that
        // interval and a tenth of it, e.g. 20,000,000 and 2,000,000.
        long mNs = DataRecorderUtils.frequencyToNanos(
                DataRecorderUtils.getDataRecorderConfig().getGravitySampleRate());
        this.filter = new SensorDelayGate(mNs, mNs*0.1f);
    }

    private void startSimulationUpdates() {
        if (provider != null) {
            CoreLogger.logVerbose(true, "GSD_MGR", "startGravitySensorUpdatesInSimulation", "Gravity " + (provider instanceof SensorProviderManager));
            // Replays the path stored in SimulationManager through SimulationGravityListener;
            // keeping the session lets unregisterSimulationListener stop it.
            simulationSession = new MockSensorProvider(context, new SimulationGravityListener(), SimulationManager.getInstance().getGravityFilePath(), 4);
            simulationSession.startSensorDataFetch();
        } else {
            CoreLogger.logVerbose(true,
                    "GSD_MGR", "startGravitySensorUpdatesInSimulation",
                    "Sensor Provider instance is NULL !!");
        }
    }

    private void startSensorUpdates(int rate) {
        if (provider != null) {
            CoreLogger.logVerbose(true,
                    "GSD_MGR", "startGravitySensorUpdates",
                    "Gravity " + (provider instanceof SensorProviderManager));
            // A fresh GravitySensorListener is passed on every start, including restarts with a
            // new rate.
            provider.startGravityUpdates(new GravitySensorListener(), rate);

        } else {
            CoreLogger.logVerbose(true,
                    "GSD_MGR", "startGravitySensorUpdates",
                    "Sensor Provider instance is NULL !!");
        }
    }

    private void stopGravitySensorUpdates() {
        if (provider != null) {
            CoreLogger.logVerbose(true, "GSD_MGR", "stopGravitySensorUpdates", "");
            provider.stopGravityUpdates();
        } else {
            CoreLogger.logVerbose(true,
                    "GSD_MGR", "stopGravitySensorUpdates",
                    "Sensor Provider instance is NULL !!");
        }
    }

    public void registerSimulationListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> mListener) {
        CoreLogger.logVerbose(true,
                "GSD_MGR", "registerForSensorUpdateInSimulation",
                ("Listener size : " + listeners.size()));
        // Only the move from zero to one listener starts the replay; later listeners join the
        // running session.
        synchronized (this) {
            listeners.add(mListener);
            if (listeners.size() == 1) {
                startSimulationUpdates();
            }
        }
    }

    public boolean unregisterSimulationListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> mListener) {
        CoreLogger.logVerbose(true,
                "GSD_MGR", "unregisterFromSensorUpdatesInSimulation",
                ("Listener size : " + listeners.size()));
        boolean listenerDeRegistered = false;
        synchronized (this) {
            // Removing a listener that was never added leaves the list as it is; if the list is
            // empty the teardown still runs and true is returned.
            listeners.remove(mListener);
            if (listeners.isEmpty()) {
                listenerDeRegistered = true;
                if (simulationSession != null) {
                    simulationSession.stopSensorDataFetch();
                }
                // Cleared so the next first registration creates a new session.
                simulationSession = null;
                if (null != logWriter) {
                    logWriter.flush();
                }

                // The stored replay path is cleared once the last simulation listener leaves.
                SimulationManager.getInstance().setGravityFilePath("");
            }
        }
        return listenerDeRegistered;
    }

    public void registerListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> mListener, int sampleRate) {
        CoreLogger.logVerbose(true,
                "GSD_MGR", "registerForSensorUpdates",
                ("Listener size : " + listeners.size()));
        synchronized (this) {
            listeners.add(mListener);
            // Restarts the provider when no rate was set yet, when the new value is smaller, or
            // for the first listener; registering 50, 20, then 100 starts at 50, restarts at 20
            // and keeps 20.
            if (this.sampleRate == 0 || sampleRate < this.sampleRate || listeners.size() == 1) {
                this.sampleRate = sampleRate;
                startSensorUpdates(sampleRate);
            }
        }
    }

    public boolean unregisterListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> mListener) {
        CoreLogger.logVerbose(true,
                "GSD_MGR", "unregisterFromSensorUpdates",
                ("Listener size : " + listeners.size()));
        boolean listenerDeRegistered = false;
        synchronized (this) {
            listeners.remove(mListener);
            // Live updates stop only when the list empties; remaining listeners keep the current
            // rate even if they asked for a larger value.
            if (listeners.isEmpty()) {
                listenerDeRegistered = true;
                stopGravitySensorUpdates();
                if (null != logWriter) {
                    logWriter.flush();
                }
            }
        }
        return listenerDeRegistered;
    }

    /**
     * Delivers synchronously in registration order while holding the lock, so registrations from
     * other threads wait for delivery to finish; returns false when nobody is registered.
     */
    private boolean notifyListeners(GravitySample sensorSample) {
        boolean isNotified = false;
        synchronized (this) {
            if (!listeners.isEmpty()) {
                isNotified = true;
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onSensorUpdate(sensorSample);
                }
            }
        }
        return isNotified;
    }

    private void processSample(GravitySample sample) {
        if (null != sample) {
            // Every non-null sample reaches listeners before the gate is consulted, so rate
            // limiting affects only the file.
            notifyListeners(sample);

            if (DataRecorderUtils.isGravityEnabled()) {
                // Drop this sample if its sensor time is rate limited by the delay gate
                if (this.filter != null && this.filter.isRateLimited(sample.getSensorTime()))
                    return;

                if (null == logWriter) {
                    logWriter = new SensorDataBuffer(StoragePaths.getGravityFile());
                }

                // Line layout: sensor time, x, y and z separated by commas, then the receive time
                // formatted with milliseconds and a zone offset.
                StringBuilder sb = new StringBuilder();
                sb.append(sample.getSensorTime())
                        .append(",")
                        .append(sample.getXAxis())
                        .append(",")
                        .append(sample.getYAxis())
                        .append(",")
                        .append(sample.getZAxis())
                        .append(",")
                        .append(EngineUtils.formatTime(sample.getTimeReceived(),
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
                logWriter.appendLine(sb.toString());
            }
        }
    }

    public class GravitySensorListener implements ISensorListener<SensorEvent> {

        /**
         * Private, so only the enclosing manager creates instances.
         */
        private GravitySensorListener() {
        }

        @Override
        public void onSensorUpdate(SensorEvent sensorEvent) {
            if (null != sensorEvent) {
                try {
                    // Receive time is wall-clock milliseconds at callback time; any exception here
                    // is logged and dropped, including one from fewer than three values or from a
                    // listener inside processSample.
                    GravitySample sensorSample = new GravitySample(
                            sensorEvent.values[0],
                            sensorEvent.values[1],
                            sensorEvent.values[2],
                            sensorEvent.timestamp,
                            System.currentTimeMillis()
                    );
                    processSample(sensorSample);
                } catch (Exception e) {
                    CoreLogger.logInfo(true,
                            "GSD_MGR", "onSensorUpdate",
                            ("Exception:" + e.getLocalizedMessage()));
                }
            } else {
                CoreLogger.logVerbose(true,
                        "GSD_MGR", "GravitySensorListener",
                        "SensorEvent is null");
            }
        }

        @Override
        public void onSensorError(SensorError sensorError) {
            if (null != sensorError) {
                CoreLogger.logVerbose(true, "GSD_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
                // Forwards the provider error code and its LocalizedDescription extra to
                // ErrorPublisher as a CoreEngineError.
                ErrorPublisher.getInstance().publishError(
                        new CoreEngineError(sensorError.getErrorCode(),
                                (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                CoreLogger.logVerbose(true,
                        "GSD_MGR", "GravitySensorListener",
                        "SensorError is null");
            }
        }
    }

    public class SimulationGravityListener implements ISensorListener<SensorReading> {

        private SimulationGravityListener() {
        }

        @Override
        public void onSensorUpdate(SensorReading sensorEvent) {
            if (null != sensorEvent) {
                float[] axisValues = sensorEvent.getAxisValues();
                // Uses the replayed reading's own timestamp, not the current time, so recorded
                // lines keep the replay's timing; exceptions here are not caught, unlike in the
                // live listener.
                GravitySample sensorSample = new GravitySample(
                        axisValues[0],
                        axisValues[1],
                        axisValues[2],
                        sensorEvent.getSensorTime(),
                        sensorEvent.getTimestamp()
                );
                processSample(sensorSample);
            } else {
                CoreLogger.logVerbose(true,
                        "GSD_MGR", "SimulationGravitySensorListener",
                        "SensorEvent is null");
            }
        }

        @Override
        public void onSensorError(SensorError sensorError) {
            CoreLogger.logVerbose(true,
                    "GSD_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
            ErrorPublisher.getInstance().publishError(
                    new CoreEngineError(sensorError.getErrorCode(),
                            (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
        }
    }
}
