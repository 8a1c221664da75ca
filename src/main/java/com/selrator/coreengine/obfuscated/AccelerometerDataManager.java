/*
 * Fans accelerometer samples, from either the device sensor provider or a file-driven simulation
 * source, out to a set of registered update listeners. When the data recorder config enables it,
 * each sample is also appended as a rate-limited CSV line to the accelerometer file. Registration
 * starts the matching source: registerListener asks the provider for updates at a requested rate,
 * and registerSimulationListener builds a MockSensorProvider on the simulation file path. Both
 * listener classes wrap incoming readings as MotionSample objects for processSample, which
 * notifies listeners first and records second. The listener set, current rate and buffer are
 * shared by all paths and guarded by synchronizing on this instance.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.hardware.SensorEvent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.HashSet;
import java.util.Set;

public class AccelerometerDataManager extends SensorHandler<MotionSample2>{

    /**
     * Rate of the current provider subscription; 0 means none requested yet. It is not cleared on
     * unregister, so once a rate is set, only the first-listener check lets a higher requested
     * rate take effect.
     */
    private int sampleRate;
    /**
     * A HashSet, so a listener registered twice is kept once and notified once per sample.
     */
    private final Set<SensorManagerRegistry.SensorUpdateListener<MotionSample2>> listeners = new HashSet<>();
    /**
     * Throttles only what processSample writes to the file; listeners are notified before this
     * gate is consulted.
     */
    private final SensorDelayGate rateFilter;
    /**
     * Created lazily on the first recorded sample and kept afterwards; when the last listener
     * leaves it is flushed, not discarded.
     */
    private SensorDataBuffer dataWriter;
    /**
     * File-backed simulation source; set on the first simulation registration and nulled again
     * when the last simulation listener leaves.
     */
    private MockSensorProvider accelerometerSource;

    public AccelerometerDataManager(Context context, ISensorProvider sensorProvider) {
        super(context, sensorProvider);

        long sampleRateNanos = DataRecorderUtils.frequencyToNanos(DataRecorderUtils.getDataRecorderConfig().getAccelerometerSampleRate());
        // The second argument is a tenth of the interval: if frequencyToNanos returned 20,000,000,
        // the gate would get 20,000,000 and 2,000,000.
        rateFilter = new SensorDelayGate(sampleRateNanos, sampleRateNanos * 0.1F);
    }

    /**
     * Start Simulation
     */
    private void startSimulation() {
        // Simulation only starts when a provider exists, but its readings then come from the
        // MockSensorProvider, which reports to a SimulationAccelerometerListener.
        if (provider != null) {
            accelerometerSource = new MockSensorProvider(context, new SimulationAccelerometerListener(),SimulationManager.getInstance().getAccelerometerFilePath(), 1);
            accelerometerSource.startSensorDataFetch();
        } else {
            CoreLogger.logVerbose(true,"ACC_D_MGR","startAccelerometerSensorUpdatesInSimulation","Sensor Provider instance is NULL !!");
        }

    }

    /**
     * Stops accelerometer updates from the sensor provider
     */

    private void stopSimulation() {

        // Stops the provider's accelerometer updates rather than the file source;
        // unregisterListener calls it when its last listener leaves.
        if (provider != null) {
            CoreLogger.logVerbose(true,"ACC_D_MGR","stopAccelerometerSensorUpdates","");
            provider.stopAccelerometerUpdates();
        } else {
            CoreLogger.logVerbose(true,"ACC_D_MGR","stopAccelerometerSensorUpdates","Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Unregisters a simulation listener; the simulation is stopped when no listeners remain.
     * @param mSensorUpdateListener listener to remove
     * @return true if no listeners remain after removal
     */

    public boolean unregisterSimulationListener(SensorManagerRegistry.SensorUpdateListener<MotionSample2> mSensorUpdateListener) {
        CoreLogger.logDebug("ACC_D_MGR","unregisterFromAccelerometerSensorUpdatesInSimulation","Listener size : " + listeners.size());
        synchronized(this) {
            if (mSensorUpdateListener != null) {
                // Returns true whenever the set is empty after removal, including when the given
                // listener was never registered.
                listeners.remove(mSensorUpdateListener);
                if (listeners.isEmpty()) {
                    // The file source is stopped and dropped so the next first registration builds
                    // a new one; buffered lines are flushed and the stored simulation file path is
                    // cleared.
                    if (accelerometerSource != null) {
                        accelerometerSource.stopSensorDataFetch();
                    }
                    accelerometerSource = null;
                    if (dataWriter != null) {
                        dataWriter.flush();
                    }

                    SimulationManager.getInstance().setAccelerometerFilePath("");
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Each call hands the provider a new AccelerometerSensorListener, so a restart from
     * registerListener subscribes again at the new rate.
     */
    private void startAccelerometer(int sampleRate) {
        if (provider != null) {
            CoreLogger.logVerbose(true,"ACC_D_MGR","startAccelerometerSensorUpdates","Accelerometer " + (provider instanceof SensorProviderManager));
            // Start producing data on the accelerometer updates , and get them.
            provider.startAccelerometerUpdates(new AccelerometerSensorListener(), sampleRate);
        } else {
            CoreLogger.logVerbose(true,"ACC_D_MGR","startAccelerometerSensorUpdates","Sensor Provider instance is NULL !!");
        }
    }

    private void notifyListeners(MotionSample2 mMotionSample) {
        // Callbacks run while this instance's lock is held, so registrations from other threads
        // wait until every listener returns, and the set cannot change mid-iteration.
        synchronized (this) {
            if (!listeners.isEmpty()) {
                for (SensorManagerRegistry.SensorUpdateListener<MotionSample2> mTripListener : listeners) {
                    mTripListener.onSensorUpdate(mMotionSample);
                }
            }
        }
    }

    /**
     * Unregister a SensorUpdateListener, when no listeners are care about listening to this sensor, it is stopped.
     * @param callback listener to remove
     * @return true if no listeners remain after removal, false otherwise
     */
    public boolean unregisterListener(SensorManagerRegistry.SensorUpdateListener<MotionSample2> callback) {
        CoreLogger.logVerbose(true,"ACC_D_MGR","unregisterFromSensorUpdates","Listener size : " + listeners.size());
        synchronized(this) {
            if (callback != null) {
                // A removal exception is logged and swallowed so the empty check below still runs.
                try {
                    listeners.remove(callback);
                } catch (Exception e) {
                    CoreLogger.logInfo(true,"ACC_D_MGR", "unregisterFromSensorUpdates", "Exception:" + e.getLocalizedMessage());
                }

                // Last listener gone: provider updates stop and pending lines are flushed, while
                // sampleRate keeps its old value.
                if (listeners.isEmpty()) {
                    stopSimulation();
                    if (dataWriter != null) {
                        dataWriter.flush();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registration for simulation
     */
    public void registerSimulationListener(SensorManagerRegistry.SensorUpdateListener<MotionSample2> mCallback) {
        CoreLogger.logDebug("ACC_D_MGR","registerForAccelerometerSensorUpdatesInSimulation","Listener size : " + listeners.size());
        synchronized(this) {
            if (mCallback != null) {
                listeners.add(mCallback);
                // A size of 1 right after add means the set was empty before, or the sole listener
                // was added again, which also starts a new source.
                if (listeners.size() == 1) {
                    startSimulation();
                }
            }
        }
    }

    /**
     * Registers a listener; the accelerometer is (re)started for the first listener
     * or when the requested rate value is smaller than the current one.
     *
     * @param callback   listener to add
     * @param sampleRate The Cadence at which the sensor has to deliver the samples
     */
    public void registerListener(SensorManagerRegistry.SensorUpdateListener<MotionSample2> callback, int sampleRate) {
        CoreLogger.logVerbose(true,"ACC_D_MGR","registerForSensorUpdates","Listener size : " + listeners.size());
        synchronized(this) {
            if (callback != null) {
                listeners.add(callback);
                // Example: with current rate 20 and other listeners present, a request of 10
                // restarts at 10, while a request of 40 only adds the listener. The first listener
                // always restarts the sensor with its own rate.
                if (this.sampleRate == 0 || sampleRate < this.sampleRate || listeners.size() == 1) {
                    this.sampleRate = sampleRate;
                    startAccelerometer(sampleRate);
                }
            }
        }
    }

    /**
     * Common method to process the sample
     */
    private void processSample(MotionSample2 mMotionSample) {
        if (mMotionSample != null) {
            // Listeners get every sample; disabled recording or rate limiting below affects only
            // the file.
            notifyListeners(mMotionSample);
            if (DataRecorderUtils.isAccelerometerEnabled()) {
                if (rateFilter != null && this.rateFilter.isRateLimited(mMotionSample.getSensorTime())) {
                    return;
                }

                if (dataWriter == null) {
                    dataWriter = new SensorDataBuffer(StoragePaths.getAccelerometerFile());
                }

                // CSV fields are sensor time, x, y, z, then the receive time formatted as date and
                // time with milliseconds and zone offset.
                String data = mMotionSample.getSensorTime() + ","
                        + mMotionSample.getXAxis() + ","
                        + mMotionSample.getYAxis() + ","
                        + mMotionSample.getZAxis() + ","
                        + EngineUtils.formatTime(mMotionSample.getTimeReceived(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");

                dataWriter.appendLine(data);
            }
        }
    }

    /**
     * Class to listen sensor sample from simulation
     */

    public class SimulationAccelerometerListener implements ISensorListener<SensorReading> {

        @Override
        public void onSensorUpdate(SensorReading sensorData) {
            if (sensorData != null) {
                // Axis values 0, 1 and 2 become x, y and z, and the reading supplies both the
                // sensor time and the receive timestamp.
                MotionSample mMotionSample = new MotionSample(sensorData.getAxisValues()[0], sensorData.getAxisValues()[1], sensorData.getAxisValues()[2], sensorData.getSensorTime(), sensorData.getTimestamp());
                processSample(mMotionSample);
            } else {
                CoreLogger.logVerbose(true,"ACC_D_MGR","SimulationAccelerometerSensorListener","SensorData is null");
            }
        }

        @Override
        public void onSensorError(SensorError sensorError) {
            CoreLogger.logVerbose(true,"ACC_D_MGR","onSensorError",String.valueOf(sensorError.getErrorCode()));
            // The message is the LocalizedDescription entry from the error's extra info, cast to
            // String.
            ErrorPublisher.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(), (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
        }
    }

    /**
     * Class to listen sensor sample from device
     */

    public class AccelerometerSensorListener implements ISensorListener<SensorEvent> {

        @Override
        public void onSensorUpdate(SensorEvent sensorEvent) {
            if (sensorEvent != null) {
                try {
                    // Uses the event's own timestamp as sensor time and the wall clock at arrival
                    // as receive time; exceptions, such as an event with fewer than three values,
                    // are logged and that sample is dropped.
                    MotionSample mMotionSample = new MotionSample(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], sensorEvent.timestamp, System.currentTimeMillis());
                    processSample(mMotionSample);
                } catch (Exception e) {
                    CoreLogger.logInfo(true,"ACC_D_MGR","onSensorUpdate","Exception: " + e);
                }
            }else {
                CoreLogger.logVerbose(true,"ACC_D_MGR","AccelerometerSensorListener","SensorEvent is null");
            }
        }

        @Override
        public void onSensorError(SensorError sensorError) {
            if(sensorError != null){
                CoreLogger.logVerbose(true,"ACC_D_MGR","onSensorError",String.valueOf(sensorError.getErrorCode()));
                // The message is the LocalizedDescription entry of the error's extra info; a null
                // error is only logged.
                ErrorPublisher.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(), (String)sensorError.getAdditionalInfo().get("LocalizedDescription")));
            }else {
                CoreLogger.logVerbose(true,"ACC_D_MGR","AccelerometerSensorListener","SensorError is null");
            }
        }
    }


}
