/*
 * Base for trip monitors that collect TripRecord samples, forward single records to a
 * RuntimeEnvironment2, and latch a stopped state once two location fixes are too far apart in GPS
 * time. Subclasses supply reset and the stop condition.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTripMonitor {
   protected final String name;
   protected final RuntimeEnvironment2 sampleSink;
   private LocationFix lastLocation;
   private final List<TripRecord> samples = new ArrayList();
   private boolean stopped = false;

   public AbstractTripMonitor(RuntimeEnvironment2 dispatcher, String name) {
      this.name = name;
      this.sampleSink = dispatcher;
   }

   public void clearSamples() {
      this.samples.clear();
   }

   public List<TripRecord> getSamples() {
      return this.samples;
   }

   public long getTimeoutMs() {
      return 60000L;
   }

   public abstract void reset();

   public void setLastLocation(LocationFix l) {
      this.lastLocation = l;
   }

   public void addSample(TripRecord sample) {
      this.samples.add(sample);
   }

   public void reportSample(TripRecord sample) {
      this.sampleSink.setConfigUpdateHandler(sample);
   }

   public boolean isEnabled() {
      return true;
   }

   /**
    * lastLocation changes only through setLastLocation, so the caller must keep it current.
    * Stopped latches: after a gap above getTimeoutMs, for example fixes at 1000 and 62000 ms
    * giving 61000 > 60000, every later call returns true.
    */
   public boolean checkTimeout(LocationFix l) {
      if(this.stopped) {
         return true;
      }

      if(this.lastLocation != null && l != null && l.getGpsTime() - this.lastLocation.getGpsTime() > this.getTimeoutMs()) {
         this.stopped = true;
      }

      return this.stopped;
   }

   public boolean shouldStop(LocationFix l) {
      return !this.checkTimeout(l) || this.isStopCondition(l);
   }

   public abstract boolean isStopCondition(LocationFix l);
}
