package app.location4;

import android.content.Context;
import android.location.Location;

import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.api.types.StopRegion;
import com.ixtaren.internal.api.types.NextPing;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import checks.ContextCheck;
import checks.DefaultContextCheck;
import app.location3.DeviceInfoSource;
import app.location3.StopDetectConfig;

public final class LocationUtils {
    @NotNull
    public static final String describe(@NotNull FoursquareLocation foursquareLocation) {
        // DateFormat.MEDIUM for both date and time, in the default locale and time zone.
        return DateFormat.getDateTimeInstance(2, 2).format(Long.valueOf(foursquareLocation.getTime()));
    }

    public static final boolean isRecentlyActive(@NotNull DeviceInfoSource deviceInfoSource) {
        long dayDiff = deviceInfoSource.daysSince(new Date());
        // True only when daysSince exceeds 50; exactly 50 gives false.
        return (dayDiff > 50 ? 1 : (dayDiff == 50 ? 0 : -1)) > 0;
    }

    public static final boolean hasExited(FoursquareLocation currentLocation, double scale, StopRegion lastKnownRegion, @NotNull StopDetectConfig stopDetectConfig) {
        boolean isOutside = false;
        // Without a location or a region the result is false.
        if (currentLocation != null && lastKnownRegion != null) {
            if (stopDetectConfig.isFeatureEnabled("updatedExitDetection")) {
                // This path ignores scale and adds the fix accuracy to the radius before
                // comparing.
                if (!(lastKnownRegion.getRadius() + currentLocation.getAccuracy()
                        < GeoDistance.haversineDistance(lastKnownRegion.getLat(), lastKnownRegion.getLng(), currentLocation.getLat(), currentLocation.getLng()))) {
                    return isOutside;
                }
            } else {
                float[] results = new float[3];
                Location.distanceBetween(lastKnownRegion.getLat(), lastKnownRegion.getLng(), currentLocation.getLat(), currentLocation.getLng(), results);
                // This path ignores accuracy and needs strictly more than radius times scale;
                // radius 100 with scale 1.5 needs over 150 meters.
                if (!(results[0] > lastKnownRegion.getRadius() * scale)) {
                    return isOutside;
                }
            }
            isOutside = true;
        }
        return isOutside;
    }

    public static final boolean checkPromptNeeded(@NotNull Context context, @NotNull StopDetectConfig stopDetectConfig, int sdkApiLevel) {
        boolean z = true;
        // Above the configured level no check runs and the result is true.
        if (sdkApiLevel <= stopDetectConfig.getPromptSdkLevel()) {
            ContextCheck check;
            SoftReference cachedReference = ContextCheck.getCached();
            // The soft reference may have been cleared, so a new DefaultContextCheck is made and
            // cached again.
            if (cachedReference == null) {
                check = null;
            } else {
                check = (ContextCheck) cachedReference.get();
            }
            if (check == null) {
                check = new DefaultContextCheck();
                ContextCheck.setCached(new SoftReference<>(check));
            }
            if (!check.check(context)) {
                return false;
            }
        }
        return z;
    }

    @NotNull
    public static final NextPing createNextPing(@NotNull StopDetectConfig settings, FoursquareLocation approximateLocation) {
        NextPing nextPing = new NextPing(null);
        // approximateLocation is dereferenced, so it must not be null.
        StopRegion region = new StopRegion(approximateLocation.getLat(), approximateLocation.getLng(), settings.getStopRadius());
        nextPing.setNextPingSeconds(3600L);
        nextPing.setStopRegion(region);
        return nextPing;
    }
}
