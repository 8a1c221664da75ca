/*
 * Converts LocationSettings into a Play Services LocationRequest. It copies priority, both
 * intervals, max wait time and smallest displacement unconditionally, then applies the optional
 * expiration and update count.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;

import org.jetbrains.annotations.NotNull;


public abstract class LocationRequestFactory {
   @NotNull
   public static final LocationRequest toLocationRequest(@NotNull LocationSettings settings) {
      LocationRequest request = LocationRequest.create();
      request.setPriority(settings.priority);
      request.setInterval(settings.interval);
      request.setFastestInterval(settings.fastestInterval);
      request.setMaxWaitTime(settings.maxWaitTime);
      request.setSmallestDisplacement(settings.smallestDisplacement);
      Number expiration = settings.expirationDuration;
      // Expiration and update count are applied only when set; null keeps what LocationRequest.create()
      // produced.
      if(expiration != null) {
         request.setExpirationDuration(expiration.longValue());
      }

      Number updates = settings.numUpdates;
      if(updates != null) {
         // intValue narrows the stored Number, so a Long beyond int range is truncated rather than
         // rejected.
         request.setNumUpdates(updates.intValue());
      }

      return request;
   }
}
