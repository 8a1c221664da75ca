/*
 * Splits a stream of LocationFix samples into accepted and skipped ones and reports each to a
 * SampleListener. A sample is skipped only when all three hold: an earlier sample was accepted,
 * the sample's flag is already set, and its events value is 8. Every other sample is accepted.
 * Accepting also sets the flag on the first accepted sample and after that at most once per 5
 * GPS-time units.
 */
package com.selrator.coreengine.obfuscated;

import java.util.List;

public class LocationUpdateFilter {
    private long lastAcceptedTime;
    private LocationFix lastAcceptedSample;
    private LocationFix previousSample;

    /**
     * Interface to listen to accepted and skipped samples from location updates.
     */
    public interface SampleListener{
        void onSampleSkipped(LocationFix skippedSample);
        void onSampleAccepted(LocationFix acceptedSample);
    }

    private final SampleListener listener;
    private boolean lastWasSkipped;
    private float speedThreshold;

    public LocationUpdateFilter(SampleListener listener){
        this.lastAcceptedTime = 0;
        this.speedThreshold = 0;
        this.listener = listener;
    }

    private void throttleSample(LocationFix sample){
        // Flags the first sample and then at most one sample every 5 time units.
        if(lastAcceptedTime == 0 || (sample.getGpsTime()) - lastAcceptedTime >= 5){
            sample.setFlag(true);
            lastAcceptedTime = sample.getGpsTime();
        }
    }


    private void acceptSample(LocationFix sample){
        throttleSample(sample);
        this.listener.onSampleAccepted(sample);
        this.lastAcceptedSample = sample;
        this.lastWasSkipped = false;
    }

    private void skipSample(LocationFix sample){
        this.listener.onSampleSkipped(sample);
        this.lastWasSkipped = true;
    }

    public void processSample(LocationFix sample){

        // The flag is tested before acceptSample may set it, so this reads the flag the sample
        // arrived with.
        if (lastAcceptedSample == null || !sample.getFlag() || sample.getEvents() != 8){
            acceptSample(sample);
        }else{
            skipSample(sample);
        }

        this.previousSample = sample;

    }

    /**
     * Samples are handled in list order, so the 5-unit throttling window follows that order.
     */
    public void processSamples(List<LocationFix> samples){
        for(LocationFix sample: samples){
            processSample(sample);
        }
    }
}
