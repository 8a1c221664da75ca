package app.location;

import org.jetbrains.annotations.Nullable;

/**
 * What a location request asks for; a null expiration, update count or limit means no bound.
 */
public final class LocationSettings {
   public final int priority;
   public final long interval;
   public final long fastestInterval;
   public final long maxWaitTime;
   public final float smallestDisplacement;
   @Nullable
   public final Long expirationDuration;
   @Nullable
   public final Integer numUpdates;
   @Nullable
   public final Integer limit;

   public LocationSettings(int priority, long interval, long fastestInterval, long maxWaitTime, float smallestDisplacement, @Nullable Long expirationDuration, @Nullable Integer numUpdates, @Nullable Integer limit) {
      this.priority = priority;
      this.interval = interval;
      this.fastestInterval = fastestInterval;
      this.maxWaitTime = maxWaitTime;
      this.smallestDisplacement = smallestDisplacement;
      this.expirationDuration = expirationDuration;
      this.numUpdates = numUpdates;
      this.limit = limit;
   }
}
