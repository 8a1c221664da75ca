package app.location2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import app.location.LocationSettings;
import com.google.android.gms.location.Priority;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationFetchRunnerTest {

    private static Location at(long time, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        location.setLatitude(lat);
        location.setLongitude(13.4);
        return location;
    }

    /** Runs the fetch while a thread feeds GPS fixes; returns the batches the collector saw. */
    private List<List<? extends Location>> fetch(LocationRepository repo, Integer limit, boolean enabled) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager shadow = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationSettings settings = new LocationSettings(Priority.PRIORITY_HIGH_ACCURACY, 100L, 50L, 0L, 0f, null, null, limit);
        List<List<? extends Location>> batches = new ArrayList<>();
        FlowCollector<List<? extends Location>> collector = (batch, cont) -> {
            synchronized (batches) {
                batches.add(batch);
            }
            return Unit.INSTANCE;
        };
        Thread feeder = new Thread(() -> {
            try {
                for (int i = 1; i <= 3; i++) {
                    Thread.sleep(400);
                    shadow.simulateLocation(at(1000L * i, 52.0 + i));
                }
            } catch (InterruptedException ignored) {
            }
        });
        feeder.start();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                LocationFetchRunnerKt.LocationFetchRunner(collector, settings, Dispatchers.getDefault(), repo, 2500L, () -> enabled, cont));
        feeder.join();
        return batches;
    }

    @Test
    public void fixesArriveAsBatchesAreSavedAndStopAtTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRepository repo = new LocationRepository(app);

        List<List<? extends Location>> batches = fetch(repo, 2, true);

        assertEquals(2, batches.size());
        assertEquals(1000L, batches.get(0).get(0).getTime());
        assertEquals(2000L, batches.get(1).get(0).getTime());
        Location latest = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repo.fetch(5000L, null, cont));
        assertEquals(2000L, latest.getTime());
    }

    @Test
    public void aDisabledRunRegistersNothingAndEndsAtTheTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(fetch(new LocationRepository(app), null, false).isEmpty());
    }
}
