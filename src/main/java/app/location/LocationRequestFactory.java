package app.location;

import com.google.android.gms.location.LocationRequest;

import org.jetbrains.annotations.NotNull;

import settings.LocationSettings;

public abstract class LocationRequestFactory {
   @NotNull
   public static final LocationRequest toLocationRequest(@NotNull LocationSettings settings) {
      LocationRequest request = LocationRequest.D();
      request.m1(settings.priority);
      request.q1(settings.interval);
      request.p1(settings.fastestInterval);
      request.l1(settings.maxWaitTime);
      request.n1(settings.smallestDisplacement);
      Number expiration = settings.expirationDuration;
      // Expiration and update count are applied only when set; null keeps what LocationRequest.D()
      // produced.
      if(expiration != null) {
         request.k1(expiration.longValue());
      }

      Number updates = settings.numUpdates;
      if(updates != null) {
         request.o1(updates.intValue());
      }

      return request;
   }
}
