/*
 * Base for broadcast receivers whose subclasses must also handle SensorError values through
 * onSensorError2.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;

import com.selrator.sensor.beans.SensorError;

public abstract class SensorErrorReceiver extends BroadcastReceiver {
    public abstract void onSensorError2(SensorError errorCode);
}
