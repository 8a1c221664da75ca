/*
 * Event record extending CoreEngineEventInfo with an output float array and start and end epoch
 * values, which Gson serializes under the annotated names; clone gives each copy its own array.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineEventInfo;

import java.util.Arrays;

public class EventDetail2 extends CoreEngineEventInfo {

    @com.google.gson.annotations.SerializedName("eventOutput")
    private float[] output;

    @com.google.gson.annotations.SerializedName("eventStart_epoch")
    private long startEpoch;

    @com.google.gson.annotations.SerializedName("eventEnd_epoch")
    private long endEpoch;

    public void setEndEpoch(long endEpoch) {
        this.endEpoch = endEpoch;
    }

    public void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        EventDetail2 eventDetail2 = (EventDetail2) super.clone();
        // The clone and the original do not share the array because it is copied here; a null
        // output becomes an empty array in the clone.
        eventDetail2.setOutput(this.output != null ? Arrays.copyOf(this.output, this.output.length) : new float[0]);
        return eventDetail2;
    }

    public void setOutput(float[] output) {
        this.output = output;
    }
}
