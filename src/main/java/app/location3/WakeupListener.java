/*
 * Engine listener told of background wakeups. It receives the context, the location, the wakeup
 * source and a PilgrimEngine.WakeupResult.
 */
package app.location3;

import android.content.Context;

import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.internal.api.types.BackgroundWakeupSource;

import org.jetbrains.annotations.NotNull;

public interface WakeupListener extends EngineListener {
    public void onBackgroundWakeup(@NotNull Context context, @NotNull FoursquareLocation location, @NotNull BackgroundWakeupSource wakeupType, @NotNull PilgrimEngine.WakeupResult requiredListener);
}
