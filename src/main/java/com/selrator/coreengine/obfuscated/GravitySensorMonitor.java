/*
 * A SensorConnector that only fixes the sensor type at 9 and passes the SensorManager to its
 * parent.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.SensorManager;

public class GravitySensorMonitor extends SensorConnector {
   public GravitySensorMonitor(SensorManager sensorManager) {
      super(sensorManager);
   }

   @Override
   public int getSensorType() {
      return 9;
   }
}
