package app.sync3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.example.tapestri.receiver.DailyReceiver;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.List;

import app.bootstrap.ComponentInitializer;
import app.core.MeasurementSummary;
import app.core.SessionSettings;
import app.config.StatsSnapshot;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import host.HostStartTest;
import sdk.SdkInitializer;
import server.ReplacementServer;

/** The location worker that the start makes: its updates reach DailyReceiver, whose batches it saves. */
@RunWith(RobolectricTestRunner.class)
public class ReminderManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    static Location fix(long time) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setTime(time);
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        return location;
    }

    static Location saved(ReminderManager worker, long time) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> worker.getTimer().fetch(time, null, c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's start with the location permissions granted and the network provider on. */
    private static ShadowLocationManager startWithLocations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        HostStartTest.startProviders();
        return locations;
    }

    @Test
    public void theStartsLocationUpdatesReachDailyReceiverAndAreSaved() throws Exception {
        ShadowLocationManager locations = startWithLocations();
        Application app = RuntimeEnvironment.getApplication();
        HostStartTest.await(() -> SdkInitializer.getComponents() != null
                && SdkInitializer.getComponents().getSecondarySource() instanceof ReminderManager);
        ReminderManager worker = (ReminderManager) SdkInitializer.getComponents().getSecondarySource();

        // a broadcast with another action is dropped
        Intent other = new Intent("other").putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(fix(1000L))));
        new DailyReceiver().onReceive(app, other);
        // the fixes of the updates the worker asked for go to DailyReceiver, and from it into the repository
        HostStartTest.await(() -> {
            locations.simulateLocation(fix(2000L));
            return saved(worker, 5000L) != null;
        });
        assertEquals(2000L, saved(worker, 5000L).getTime());
        assertNull(saved(worker, 1500L));
    }

    @Test
    public void withTheSourceSettingsOnTheLocationBatchesGoUpToTheRecordService() throws Exception {
        ShadowLocationManager locations = startWithLocations();
        SessionSettings settings = HostStartTest.settings();
        HostStartTest.serve(settings.copy(0L, 0L, settings.getWindow(), settings.getMode(), settings.getLimits(), settings.getPolicy(),
                new StatsSnapshot(true, 5247317L, false, 90814692L, 0L, 677460L, 0f, 102, 696477L, 0L, null, null, 0L, 0f),
                settings.getBuffer(), settings.getLink(), settings.getQuota(), settings.getSink()));
        ComponentInitializer components = HostStartTest.syncPass();
        HostStartTest.await(() -> components.getSecondarySource() instanceof ReminderManager);
        ReminderManager worker = (ReminderManager) components.getSecondarySource();
        // each fix, sent at once with these settings, goes up as a location summary that the record service gives back
        HostStartTest.await(() -> {
            locations.simulateLocation(fix(7000L));
            return pages(worker).stream().anyMatch(s -> ((MeasurementSummary) s).getCount() == 7000L
                    && ((MeasurementSummary) s).getMean() == 52.5);
        });
    }

    private static List<?> pages(ReminderManager worker) {
        try {
            return FeatureSyncTest.run(c -> worker.fetchPage(10, c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
