/*
 * Base class that keeps the context and sensor provider passed to its constructor, for subclasses
 * to use.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.sensor.listener.ISensorProvider;

abstract class SensorHandler<T> {
    protected Context context;
    ISensorProvider provider;

    public SensorHandler(Context context, ISensorProvider sensorProvider) {
        this.context = context;
        this.provider = sensorProvider;
    }
}
