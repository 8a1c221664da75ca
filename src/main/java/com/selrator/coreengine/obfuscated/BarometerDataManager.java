/*
 * Collects barometer samples from either the hardware sensor provider or a file-driven simulation
 * and passes each sample to every registered update listener. When barometer recording is enabled,
 * it also writes a rate-limited CSV line per sample through a lazily created SensorDataBuffer.
 * Each source feeds its own inner listener, which wraps readings in BarometerSample and hands them
 * to processUpdate. One listener list, guarded by this object's monitor, serves both registration
 * pairs: registerListener/removeListener start and stop the simulation, and
 * registerForSensorUpdates/unregisterFromSensorUpdates start and stop hardware updates. When the
 * list empties, any buffered CSV lines are flushed.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles raw data updates for Barometer hardware
 *
 */
class BarometerDataManager extends SensorHandler<TimedSensorSample> {

    /**
     * Shared by simulated and hardware registrations. Every read and change happens under
     * synchronized(this), except the size logged on entry to the two hardware registration
     * methods.
     */
    private final List<SensorManagerRegistry.SensorUpdateListener<TimedSensorSample>> listeners;
    /**
     * Drops samples whose sensor time comes too soon after the last accepted one. It limits only
     * what is written to file, not what listeners receive.
     */
    private final SensorDelayGate rateFilter;
    /**
     * Non-null only while a simulation created by startSimulation is running; removeListener sets
     * it back to null when the last listener leaves.
     */
    private MockSensorProvider simulationSensor;

    /**
     * Smallest rate value requested through registerForSensorUpdates so far, and 0 before any
     * request. It is not reset when the last listener unregisters.
     */
    private int minSampleInterval;
    /**
     * Created on the first recorded sample and never reassigned afterwards, so repeated flushes
     * across start and stop cycles reuse the same buffer.
     */
    private SensorDataBuffer dataWriter;

    public BarometerDataManager(Context context, ISensorProvider provider) {
        super(context, provider);
        this.listeners = new ArrayList<>();
        // The configured barometer rate is converted to an interval, and the gate tolerates one
        // tenth of it. For example, an interval of 100,000,000 gives a tolerance of 10,000,000.
        long msDelay = DataRecorderUtils.frequencyToNanos(DataRecorderUtils.getDataRecorderConfig()
                .getBarometerSampleRate());
        rateFilter = new SensorDelayGate(msDelay, msDelay * 0.1F);
    }

    private void startSimulation() {
        // Simulation starts only when a provider was supplied; otherwise this just logs.
        if (null != provider) {
            simulationSensor = new MockSensorProvider(context ,
                    new SimulationBarometerListener(),
                    SimulationManager.getInstance().getBarometerFilePath(), Sensor.TYPE_PRESSURE);
            // The mock provider replays the barometer file path held by SimulationManager and
            // delivers each reading to SimulationBarometerListener.
            simulationSensor.startSensorDataFetch();
        } else {
            CoreLogger.logVerbose(true, "BARO_D_MGR", "startBarometerSensorUpdatesInSimulation", "Sensor Provider " +
                    "instance is NULL !!");
        }
    }

    private void stopSensorUpdates() {
        if (null != provider) {
            CoreLogger.logVerbose(true, "BARO_D_MGR", "stopBarometerSensorUpdates", "");
            provider.stopBarometerUpdates();
        } else {
            CoreLogger.logVerbose(true, "BARO_D_MGR", "stopBarometerSensorUpdates", "Sensor Provider " +
                    "instance is NULL !!");
        }
    }

    private void startBarometerUpdates(int minSampleInterval) {
        if (null != provider) {
            CoreLogger.logVerbose(true, "BARO_D_MGR", "startBarometerSensorUpdates", "Barometer " +
                    (provider instanceof SensorProviderManager));

            // A new BarometerSensorListener object is created on each call, including every rate
            // change.
            provider.startBarometerUpdates(new BarometerSensorListener(), minSampleInterval);

        } else {
            CoreLogger.logVerbose(true, "BARO_D_MGR", "startBarometerSensorUpdates", "Sensor Provider " +
                    "instance is NULL !!");
        }
    }

    private void notifyListeners(TimedSensorSample timedSensorSample) {
        // Holds the same lock as the registration methods, so the list cannot be added to or
        // removed from by another thread while it is iterated.
        synchronized (this) {
            if (!listeners.isEmpty()) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onSensorUpdate(timedSensorSample);
                }
            }
        }
    }

    private void processUpdate(TimedSensorSample data) {
        if (null != data) {
            // Listeners are notified before the enabled check and the rate gate, so they see every
            // non-null sample while the file gets only the gated ones.
            notifyListeners(data);
            if (DataRecorderUtils.isBarometerEnabled()) {

                // Filter out any samples that arrive too soon after the last
                if (rateFilter != null && rateFilter.isRateLimited(data.getSensorTime())) {
                    return;
                }

                if (dataWriter == null) {
                    dataWriter = new SensorDataBuffer(StoragePaths.getBarometerFile());
                }
                // Builds one CSV line of sensor time, pressure and formatted receipt time. This
                // matches the column order of the header SensorDataBuffer adds to files whose
                // names end in _Barometer.csv.
                String record = data.getSensorTime() + "," +
                        data.getPressure() + "," +
                        EngineUtils.formatTime(data.getReceivedTime(),
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
                // Lines are held in memory and written in batches of 500 or on flush.
                dataWriter.appendLine(record);
            }
        }
    }

    /**
     * Registers a listener for simulated barometer updates.
     * Simulation starts when the first listener is added.
     *
     * @param listener Listener to be registered
     */
    public void registerListener(SensorManagerRegistry.SensorUpdateListener<TimedSensorSample> listener) {
        synchronized (this) {
            //Add the listener to the list
            listeners.add(listener);

            // A size of one means the list was empty before this add, so the simulation starts
            // once per empty-to-non-empty change. Because hardware registrations share the list,
            // an existing hardware listener keeps the simulation from starting.
            if (listeners.size() == 1) {
                //Start simulated updates if the listener is the first one
                startSimulation();
            }
        }
    }

    /**
     * Un-registers a listener from simulated barometer updates.
     * After un-registration of listener, if there are no listeners registered,
     * the simulation will be stopped.
     *
     * @param listener Listener to be removed
     */
    public boolean removeListener(SensorManagerRegistry.SensorUpdateListener<TimedSensorSample> listener) {

        synchronized (this) {
            // Removing a listener that was never added changes nothing. If the list is then empty,
            // the cleanup still runs and true is returned.
            listeners.remove(listener);

            if (listeners.isEmpty()) {
                if (simulationSensor != null) {
                    simulationSensor.stopSensorDataFetch();
                }
                simulationSensor = null;
                if (null != dataWriter) {
                    dataWriter.flush();
                }
                SimulationManager.getInstance().setBarometerFilePath("");
                // True tells the caller that no listeners remain.
                return true;
            }
            return false;
        }
    }

    /**
     * Registers a listener for Barometer updates from sensor
     *
     * @param listener   SensorUpdateListener
     * @param sampleRate Minimum sample rate needed by the listener
     */
    public void registerForSensorUpdates(SensorManagerRegistry.SensorUpdateListener<TimedSensorSample> listener,
                                         int sampleRate) {
        CoreLogger.logVerbose(true, "BARO_D_MGR", "registerForSensorUpdates", "Listener size : " + listeners.size());
        synchronized (this) {
            listeners.add(listener);

            //Update sensor sampling rate if the current sampling rate is lesser than the needed sampling rate
            if (minSampleInterval == 0 || sampleRate < minSampleInterval || listeners.size() == 1) {
                minSampleInterval = sampleRate;
                startBarometerUpdates(minSampleInterval);
            }
        }
    }

    /**
     * Removes a listener from barometer update from sensor
     * After removing the listener, if there are no
     * further registered listener, it will stop listening barometer sensor update
     *
     * @param listener listener to be removed
     */
    public boolean unregisterFromSensorUpdates(SensorManagerRegistry.SensorUpdateListener<TimedSensorSample> listener) {
        int listenerSize = listeners.size();
        CoreLogger.logVerbose(true, "BARO_D_MGR", "unregisterFromSensorUpdates", "Listener size : " + listenerSize);
        synchronized (this) {
            listeners.remove(listener);

            if (listeners.isEmpty()) {
                // Hardware updates stop only when no listener of either kind remains.
                stopSensorUpdates();
                // flush writes the pending lines even when fewer than 500 are buffered.
                if (null != dataWriter) {
                    dataWriter.flush();
                }
                return true;
            }
            return false;
        }
    }


    public class SimulationBarometerListener implements ISensorListener<SensorReading> {

        @Override
        public void onSensorUpdate(SensorReading sensorData) {
            if (null != sensorData) {
                // Uses the reading's own timestamp as the receipt time, so replayed files keep
                // their recorded times.
                BarometerSample barometerData = new BarometerSample(sensorData.getSensorTime(),
                        sensorData.getScalarValue(), sensorData.getTimestamp());
                processUpdate(barometerData);
            } else {
                CoreLogger.logVerbose(true, "BARO_D_MGR", "SimulationBarometerSensorListener", "SensorData is null");
            }

        }

        @Override
        public void onSensorError(SensorError sensorError) {
            CoreLogger.logVerbose(true, "BARO_D_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
            // The message is read from the additional-info map under "LocalizedDescription" and
            // cast to String.
            CoreEngineError coreEngineError = new CoreEngineError(sensorError.getErrorCode(),
                    (String) sensorError.getAdditionalInfo().get("LocalizedDescription"));
            ErrorPublisher.getInstance().publishError(coreEngineError);
        }
    }

    public class BarometerSensorListener implements ISensorListener<SensorEvent> {

        @Override
        public void onSensorUpdate(SensorEvent sensorEvent) {
            if (null != sensorEvent) {
                try {
                    // For a pressure sensor, Android puts the pressure in values[0]. The receipt
                    // time is the wall-clock time at the callback.
                    BarometerSample barometerData = new BarometerSample(sensorEvent.timestamp,
                            sensorEvent.values[0], System.currentTimeMillis());
                    processUpdate(barometerData);
                } catch ( Exception ex ){
                    CoreLogger.logInfo(true , "BARO_D_MGR", "onSensorUpdate","Exception: " + ex);
                }
            } else {
                CoreLogger.logVerbose(true, "BARO_D_MGR", "BarometerSensorListener", "SensorEvent is null");
            }
        }

        @Override
        public void onSensorError(SensorError sensorError) {
            if (null != sensorError) {
                CoreLogger.logVerbose(true, "BARO_D_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
                CoreEngineError coreEngineError = new CoreEngineError(sensorError.getErrorCode(),
                        (String) sensorError.getAdditionalInfo().get("LocalizedDescription"));
                ErrorPublisher.getInstance().publishError(coreEngineError);
            } else {
                CoreLogger.logVerbose(true, "BARO_D_MGR", "BarometerSensorListener", "SensorError is null");
            }
        }
    }
}
