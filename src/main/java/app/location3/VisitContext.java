/*
 * Snapshot taken when a stop is detected. The constructor reads the battery level, decides from it
 * and the config store whether the location may be searched, and resolves the location state to a
 * LocationType. All fields are final, so they reflect the moment of construction.
 */
package app.location3;

import android.content.Context;

import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.internal.util.DeviceUtils;
import com.ixtaren.pilgrim.LocationType;

import org.jetbrains.annotations.NotNull;

import sdk.internal.detection.home.LocationStateResolver;

import state.LocationState;

import util.PingUtils;

public final class VisitContext {
    @NotNull
    public final StopDetectConfig store;

    public final LocationState state;

    @NotNull
    public final FoursquareLocation location;

    public final int batteryLevel;

    @NotNull
    public final LocationType locationType;

    public final boolean eligible;

    public final int getBatteryLevel() {
        return this.batteryLevel;
    }

    public final boolean isEligible() {
        return this.eligible;
    }

    @NotNull
    public final FoursquareLocation getLocation() {
        return this.location;
    }

    @NotNull
    public final LocationType getLocationType() {
        return this.locationType;
    }

    public VisitContext(@NotNull Context context, @NotNull StopDetectConfig store, @NotNull FoursquareLocation location) {
        this.store = store;
        this.location = location;
        this.batteryLevel = DeviceUtils.getCurrentBatteryLevel(context);
        // batteryLevel is assigned first because the eligibility check reads it.
        this.eligible = PingUtils.isEligibleForSearch(context, store, this.batteryLevel);
        // resolve may return null, which the steps below treat as having no type.
        this.state = LocationStateResolver.resolve(context, this.location);
        LocationType locationtype = null;
        if (this.state != null) {
            locationtype = this.state.getLocationType();
        }

        // A null state and a state with a null type both end up as UNKNOWN, so locationType is
        // never null.
        if (locationtype == null) {
            locationtype = LocationType.UNKNOWN;
        }

        this.locationType = locationtype;
    }
}
