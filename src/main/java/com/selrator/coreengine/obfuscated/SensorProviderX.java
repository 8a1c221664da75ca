/*
 * Fans gyroscope samples out to registered listeners and, when gyrometer recording is enabled,
 * writes rate-limited CSV lines to a SensorDataBuffer. Samples come either from the live provider,
 * started by registerWithRate with a GyroSensorListener, or from a file-driven MockSensorProvider,
 * started by registerListener with a SimulationGyroSensorListener. Both listeners build a
 * GyroscopeSample and pass it through dispatchSensorData to processSample. The listener list is
 * shared by both paths and guarded by this object's lock, and the last listener to leave stops its
 * source and flushes the buffer.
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

class SensorProviderX extends SensorHandler<SensorSampleVariant> {
   private MockSensorProvider simulationSensor;
   private SensorDataBuffer gyroRecorder;
   /**
    * Rate last passed to startGyroscopeUpdates; it is 0 until the first registerWithRate and is
    * not reset when listeners leave.
    */
   private int requestedRate;
   private final List<SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant>> listeners = new ArrayList();
   /**
    * The interval comes from the configured gyrometer sample rate, with a tolerance of 10% of it;
    * an interval of 10,000,000 ns gives a tolerance of 1,000,000 ns.
    */
   private final SensorDelayGate deltaFilter;

   public SensorProviderX(Context context, ISensorProvider provider) {
      super(context, provider);
      long sampleIntervalNs = DataRecorderUtils.frequencyToNanos(DataRecorderUtils.getDataRecorderConfig().getGyrometerSampleRate());
      this.deltaFilter = new SensorDelayGate(sampleIntervalNs, (float)sampleIntervalNs * 0.1F);
   }

   /**
    * Requires a non-null provider even though samples are read from the gyroscope file path held
    * by SimulationManager.
    */
   private void startSimulation() {
      if(provider != null) {
         this.simulationSensor = new MockSensorProvider(this.context, new SimulationGyroSensorListener(), SimulationManager.getInstance().getGyroscopeFilePath(), 3);
         this.simulationSensor.startSensorDataFetch();
      } else {
         CoreLogger.logVerbose(true, "GYRO_D_MGR", "startGyroscopeSensorUpdatesInSimulation", "Sensor Provider instance is NULL !!");
      }

   }

   private void stopSensorUpdates() {
      if(this.provider != null) {
         CoreLogger.logVerbose(true, "GYRO_D_MGR", "stopGyroscopeSensorUpdates", "");
         this.provider.stopGyroscopeUpdates();
      } else {
         CoreLogger.logVerbose(true, "GYRO_D_MGR", "stopGyroscopeSensorUpdates", "Sensor Provider instance is NULL !!");
      }

   }

   /**
    * Returns true only when this removal empties the list, after stopping and dropping the mock
    * source, flushing any recorded lines and clearing the simulation file path; the live provider
    * is not touched.
    */
   public boolean removeSimulationListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant> listener) {
      synchronized(this) {
         this.listeners.remove(listener);
         if(this.listeners.size() == 0) {
            if(this.simulationSensor != null) {
               this.simulationSensor.stopSensorDataFetch();
            }

            this.simulationSensor = null;
            if(this.gyroRecorder != null) {
               this.gyroRecorder.flush();
            }

            SimulationManager.getInstance().setGyroscopeFilePath("");
            return true;
         }
      }

      return false;
   }

   private void startGyroscopeUpdates(int rate) {
      if(this.provider != null) {
         CoreLogger.logVerbose(true, "GYRO_D_MGR", "startGyroscopeSensorUpdates", "Gyroscope " + (this.provider instanceof SensorProviderManager));
         this.provider.startGyroscopeUpdates(new SensorProviderX.GyroSensorListener(), rate);
      } else {
         CoreLogger.logVerbose(true, "GYRO_D_MGR", "startGyroscopeSensorUpdates", "Sensor Provider instance is NULL !!");
      }

   }

   /**
    * Listeners are called by index while this object's lock is held, so register and unregister
    * calls from other threads wait until dispatch ends.
    */
   private void notifyListeners(SensorSampleVariant sample) {
      synchronized(this) {
         if(this.listeners.size() > 0) {
            for(int index = 0; index < this.listeners.size(); ++index) {
               ((SensorManagerRegistry.SensorUpdateListener)this.listeners.get(index)).onSensorUpdate(sample);
            }
         }

      }
   }

   public static void dispatchSensorData(SensorProviderX provider, SensorSampleVariant sample) {
      provider.processSample(sample);
   }

   /**
    * Counterpart of registerWithRate: when the list becomes empty, the live provider is stopped,
    * recorded lines are flushed and true is returned. The logged size is read before taking the
    * lock.
    */
   public boolean unregisterListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant> listener) {
      CoreLogger.logVerbose(true, "GYRO_D_MGR", "unregisterFromGyroscopeUpdates", "Listener size : " + this.listeners.size());
      synchronized(this) {
         this.listeners.remove(listener);
         if(this.listeners.size() == 0) {
            this.stopSensorUpdates();
            if(this.gyroRecorder != null) {
               this.gyroRecorder.flush();
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Starts the simulation only when the list goes from empty to one entry; if a live listener is
    * already registered, no simulation starts.
    */
   public void registerListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant> listener) {
      synchronized(this) {
         this.listeners.add(listener);
         if(this.listeners.size() == 1) {
            this.startSimulation();
         }

      }
   }

   public void registerWithRate(SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant> listener, int rate) {
      CoreLogger.logVerbose(true, "GYRO_D_MGR", "registerForGyroscopeSensorUpdates", "Listener size : " + this.listeners.size());
      synchronized(this) {
         this.listeners.add(listener);
         // Restarts provider updates when no rate was stored yet, this is the only listener, or
         // the new rate is lower. With 20000 stored, a request for 10000 restarts at 10000, while
         // 50000 keeps the current rate.
         if(this.requestedRate == 0 || rate < this.requestedRate || this.listeners.size() == 1) {
            this.requestedRate = rate;
            this.startGyroscopeUpdates(rate);
         }

      }
   }

   /**
    * Null samples are dropped. Listeners receive every sample; the delay gate only thins what is
    * written to the file.
    */
   private void processSample(SensorSampleVariant sample) {
      if(sample != null) {
         this.notifyListeners(sample);
         if(DataRecorderUtils.isGyrometerEnabled()) {
            if(this.deltaFilter != null && this.deltaFilter.isRateLimited(sample.getSensorTime())) {
               return;
            }

            // Created lazily on the first recorded sample and kept after flushes.
            if(this.gyroRecorder == null) {
               this.gyroRecorder = new SensorDataBuffer(StoragePaths.getGyroscopeFile());
            }

            // CSV columns are sensor time, x, y, z, then the receive time formatted with
            // milliseconds and zone offset.
            String gyroRecord = sample.getSensorTime() + "," + sample.getXAxis() + "," + sample.getYAxis() + "," + sample.getZAxis() + "," + EngineUtils.formatTime(sample.getTimeReceived(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
            this.gyroRecorder.appendLine(gyroRecord);
         }
      }

   }

   public class SimulationGyroSensorListener implements ISensorListener<SensorReading> {
      @Override
      public void onSensorUpdate(SensorReading sensorReading) {
         if(sensorReading != null) {
            GyroscopeSample sample = new GyroscopeSample(sensorReading.getAxisValues()[0], sensorReading.getAxisValues()[1], sensorReading.getAxisValues()[2], sensorReading.getSensorTime(), sensorReading.getTimestamp());
            SensorProviderX.dispatchSensorData(SensorProviderX.this, sample);
         } else {
            CoreLogger.logVerbose(true, "GYRO_D_MGR", "SimulationGyroscopeSensorListener", "SensorData is null");
         }

      }

      @Override
      public void onSensorError(SensorError sensorError) {
         CoreLogger.logVerbose(true, "GYRO_D_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
         // The description is taken from the error's additional info under LocalizedDescription.
         ErrorPublisher.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(), (String)sensorError.getAdditionalInfo().get("LocalizedDescription")));
      }
   }

   public class GyroSensorListener implements ISensorListener<SensorEvent> {
      @Override
      public void onSensorUpdate(SensorEvent sensorEvent) {
         if(sensorEvent != null) {
            try {
               // Sensor time is the event's timestamp, which Android gives in nanoseconds, and the
               // receive time is wall-clock milliseconds. Any exception, such as an event with
               // fewer than three values, is logged and the sample dropped.
               GyroscopeSample sample = new GyroscopeSample(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], sensorEvent.timestamp, System.currentTimeMillis());
               SensorProviderX.dispatchSensorData(SensorProviderX.this, sample);
            } catch (Exception e) {
               CoreLogger.logInfo(true, "GYRO_D_MGR", "onSensorUpdate", "Exception:" + e.getLocalizedMessage());
            }
         } else {
            CoreLogger.logVerbose(true, "GYRO_D_MGR", "GyrocopeSensorListener", "SensorEvent is null");
         }

      }

      @Override
      public void onSensorError(SensorError sensorError) {
         if(sensorError != null) {
            CoreLogger.logVerbose(true, "GYRO_D_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
            ErrorPublisher.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(), (String)sensorError.getAdditionalInfo().get("LocalizedDescription")));
         } else {
            CoreLogger.logVerbose(true, "GYRO_D_MGR", "GyroscopeSensorListener", "SensorError is null");
         }

      }
   }
}
