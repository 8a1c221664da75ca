/*
 * A timed sensor sample holding a long value, an accuracy and a time.
 */
package com.selrator.coreengine.obfuscated;

public class BarometerSample extends TimedSensorSample
{

    public BarometerSample(long value, float accuracy, long time)
    {
        super(value, accuracy, time);
    }

}
