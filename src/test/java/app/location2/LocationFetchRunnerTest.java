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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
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

    /** When the last fetch stopped listening for fixes, in milliseconds from its start; -1 if it did not. */
    private final AtomicLong stoppedAfter = new AtomicLong(-1);

    /**
     * Runs the fetch while a thread feeds GPS fixes: two, each once the run listens and has handed on the one
     * before, then a third once the run has stopped listening; returns the batches the collector saw.
     */
    private List<List<? extends Location>> fetch(LocationRepository repo, Integer limit, boolean enabled, long timeout)
            throws Exception {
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
        AtomicBoolean ended = new AtomicBoolean();
        long start = System.nanoTime();
        Thread feeder = new Thread(() -> {
            try {
                for (int i = 1; i <= 2; i++) {
                    int before = i - 1;
                    if (!until(() -> listening(shadow) && seen(batches) == before, ended)) {
                        return;
                    }
                    shadow.simulateLocation(at(1000L * i, 52.0 + i));
                }
                if (until(() -> !listening(shadow), ended)) {
                    stoppedAfter.set((System.nanoTime() - start) / 1_000_000);
                }
                shadow.simulateLocation(at(3000L, 55.0));
            } catch (InterruptedException ignored) {
            }
        });
        feeder.start();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                LocationFetchRunnerKt.LocationFetchRunner(collector, settings, Dispatchers.getDefault(), repo, timeout, () -> enabled, cont));
        ended.set(true);
        feeder.join();
        return batches;
    }

    /** Waits for the condition; false if the fetch ended first. */
    private static boolean until(BooleanSupplier condition, AtomicBoolean ended) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            if (ended.get()) {
                return false;
            }
            Thread.sleep(5);
        }
        return true;
    }

    private static boolean listening(ShadowLocationManager shadow) {
        return !shadow.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty();
    }

    private static int seen(List<List<? extends Location>> batches) {
        synchronized (batches) {
            return batches.size();
        }
    }

    @Test
    public void fixesArriveAsBatchesAreSavedAndStopAtTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRepository repo = new LocationRepository(app);

        List<List<? extends Location>> batches = fetch(repo, 2, true, 10_000L);

        // the limit, not the run's timeout, ends the request
        assertTrue(stoppedAfter.get() >= 0 && stoppedAfter.get() < 10_000L);
        assertEquals(2, batches.size());
        assertEquals(1000L, batches.get(0).get(0).getTime());
        assertEquals(2000L, batches.get(1).get(0).getTime());
        Location latest = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repo.fetch(5000L, null, cont));
        assertEquals(2000L, latest.getTime());
    }

    @Test
    public void aDisabledRunRegistersNothingAndEndsAtTheTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(fetch(new LocationRepository(app), null, false, 2500L).isEmpty());
    }
}
