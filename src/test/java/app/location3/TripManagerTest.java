package app.location3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.ixtaren.api.types.Journey;
import com.ixtaren.api.types.JourneyDestinationType;
import com.ixtaren.internal.api.types.BackgroundWakeupSource;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.PilgrimTripException;
import com.ixtaren.pilgrim.Result;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class TripManagerTest {

    private static final Object NONE = new Object();

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + "/pilgrim/venues").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("id=museum&name=Museum&ll=40.75,-74.0".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private TripManager trips;

    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(40.7, -74.0));
        trips = PilgrimEngine.getInstance().getComponent(TripManager.class);
    }

    /** Runs the main looper until the callback has been called, and gives what it got. */
    private static <T> T await(AtomicReference<Object> got) throws InterruptedException {
        for (int i = 0; i < 1200 && got.get() == NONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(got.get() != NONE);
        @SuppressWarnings("unchecked") T value = (T) got.get();
        return value;
    }

    private static <T> Function1<T, Unit> into(AtomicReference<Object> got) {
        return value -> {
            got.set(value);
            return Unit.INSTANCE;
        };
    }

    /** Starts a trip as a host app does, through the SDK. */
    private Result<Journey, PilgrimTripException> start(String tripId) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>(NONE);
        PilgrimSdk.get().startTrip(tripId, JourneyDestinationType.VENUE, Map.of("venueId", "museum"), into(got));
        return await(got);
    }

    private PilgrimTripException end(boolean complete) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>(NONE);
        if (complete) {
            PilgrimSdk.get().completeTrip(into(got));
        } else {
            PilgrimSdk.get().cancelTrip(into(got));
        }
        return await(got);
    }

    @Test
    public void aHostAppStartsATripThatArrivesAndCompletesAndCancelsAnother() throws Exception {
        Result<Journey, PilgrimTripException> started = start("trip-1");
        Journey journey = started.getResult();
        assertEquals(Journey.Status.IN_PROGRESS, journey.getStatus());
        assertEquals("museum", journey.getVenue().getId());
        assertTrue(journey.getEta() > System.currentTimeMillis());
        assertSame(PilgrimTripException.Reason.TripAlreadyActive.INSTANCE, start("trip-2").getErr().getReason());

        PilgrimEngine.getInstance().handleGooglePlayServicesLastLocationUpdate(
                Collections.singletonList(at(40.7499, -74.0)), BackgroundWakeupSource.FOREGROUND_SERVICE);
        assertEquals(Journey.Status.ARRIVED, PilgrimSdk.get().getCurrentJourney(app).getStatus());

        assertNull(end(true));
        assertNull(PilgrimSdk.get().getCurrentJourney(app));
        assertSame(PilgrimTripException.Reason.TripNotActive.INSTANCE, end(false).getReason());
        assertNotNull(start("trip-2").getResult());
        assertNull(end(false));
        assertNull(PilgrimSdk.get().getCurrentJourney(app));

        // two starts at once: one trip starts, the other finds it active
        AtomicReference<Object> first = new AtomicReference<>(NONE);
        AtomicReference<Object> second = new AtomicReference<>(NONE);
        PilgrimSdk.get().startTrip("trip-7", JourneyDestinationType.VENUE, Map.of("venueId", "museum"), into(first));
        PilgrimSdk.get().startTrip("trip-8", JourneyDestinationType.VENUE, Map.of("venueId", "museum"), into(second));
        Result<Journey, PilgrimTripException> one = await(first);
        Result<Journey, PilgrimTripException> other = await(second);
        assertEquals(1, (one.isOk() ? 1 : 0) + (other.isOk() ? 1 : 0));
    }

    @Test
    public void failuresAreToldByTheirReason() throws Exception {
        PilgrimSdk.setApiBaseUrl("http://127.0.0.1:1");
        try {
            assertSame(PilgrimTripException.Reason.NetworkError.INSTANCE, start("trip-3").getErr().getReason());
        } finally {
            PilgrimSdk.setApiBaseUrl(System.getProperty("server.url"));
        }

        // A trip the server does not know cannot be cancelled, and stays stored.
        assertNotNull(start("trip-4").getResult());
        Journey stored = Journey.getCurrentTrip(app);
        Journey.saveCurrentTrip(app, new Journey("unknown", stored.getStatus(), null, stored.getDestination(), 0, null));
        assertSame(PilgrimTripException.Reason.NetworkError.INSTANCE, end(false).getReason());
        assertEquals("unknown", Journey.getCurrentTrip(app).getTripId());

        Journey.clearTrip(app);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertSame(PilgrimTripException.Reason.PreciseLocationPermissionDenied.INSTANCE, start("trip-5").getErr().getReason());
    }

    @Test
    public void withLocationOffATripIsCompletedOnlyByTheCallThatSendsNoLocation() throws Exception {
        assertNotNull(start("trip-6").getResult());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }

        AtomicReference<Object> got = new AtomicReference<>(NONE);
        trips.completeTrip(into(got));
        PilgrimTripException refused = await(got);
        assertTrue(refused.getReason() instanceof PilgrimTripException.Reason.LocationNotAvailable);
        assertEquals("trip-6", Journey.getCurrentTrip(app).getTripId());

        got.set(NONE);
        trips.completeTripWithoutLocation(into(got));
        assertNull(await(got));
        assertNull(Journey.getCurrentTrip(app));
    }
}
