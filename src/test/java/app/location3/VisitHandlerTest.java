package app.location3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.db.TransitionActivityTable;
import android.app.Application;
import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.api.types.PilgrimConfig;
import com.ixtaren.internal.api.types.StopDetectionAlgorithm;
import com.ixtaren.pilgrim.Confidence;
import com.ixtaren.pilgrim.PilgrimLogEntry;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.Visit;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pilgrim.data.TransitionActivityTrailPoint;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class VisitHandlerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    static String call(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PilgrimComponent component = PilgrimEngine.getInstance().getComponent();
    private final List<Boolean> configUpdates = new ArrayList<>();
    private final PilgrimEngine.UpdateListener listener = configUpdates::add;

    /** The visit handler as the SDK makes it, over its own parts. */
    private VisitHandler handler() {
        return new VisitHandler(app, component, component.getTripStore());
    }

    private PilgrimLogEntry entry() {
        return component.getPreferences().createLogEntry(app);
    }

    private static FoursquareLocation at(double lat, double lng) {
        return new FoursquareLocation(lat, lng).time(System.currentTimeMillis());
    }

    @Test
    public void aStopBecomesAVisitAtTheServersVenueAndLeavingItEndsTheVisit() throws Exception {
        call("/pilgrim/venues", "id=cafe&name=Cafe&ll=40.7,-74.0");
        VisitHandler handler = handler();

        Visit visit = handler.onStopDetected(at(40.7001, -74.0), entry(), listener, StopDetectionAlgorithm.SPEED);
        assertEquals("cafe", visit.getVenue().getId());
        assertEquals(Confidence.HIGH, visit.getConfidence());
        assertTrue(visit.getSentArrivalTrigger());
        assertEquals(visit.getPilgrimVisitId(), Visit.getCurrentVisit(app).getPilgrimVisitId());
        assertEquals(100.0, component.getStore().getStopRegion().getRadius(), 0.0);
        assertEquals(Collections.singletonList(true), configUpdates);

        assertFalse(handler.onVisitDeparted(visit, at(40.7002, -74.0), "gps", entry()));
        assertNotNull(Visit.getCurrentVisit(app));

        assertTrue(handler.onVisitDeparted(visit, at(40.72, -74.0), "gps", entry()));
        assertNull(Visit.getCurrentVisit(app));
        assertNull(component.getStore().getStopRegion());
        assertTrue(call("/pilgrim/visit", "").contains(visit.getPilgrimVisitId() + " cafe true"));
    }

    @Test
    public void theServersShutdownAndSleepAreObeyed() throws Exception {
        call("/pilgrim/directives", "shutdown=true&sleep=300");
        try {
            long before = System.currentTimeMillis();
            Visit visit = handler().onStopDetected(at(10.0, 10.0), entry(), listener, StopDetectionAlgorithm.EMA);
            assertNotNull(visit.getPilgrimVisitId());
            assertTrue(PilgrimSdk.getDebugInfo().startsWith("Started: false"));
            long sleepUntil = component.getStore().getSleepUntil();
            assertTrue(sleepUntil >= before + 300_000 && sleepUntil <= System.currentTimeMillis() + 300_000);
        } finally {
            call("/pilgrim/directives", "");
        }
    }

    @Test
    public void withoutTheServerTheStopStillGetsAVisitWithADefaultRegion() {
        PilgrimSdk.setApiBaseUrl("http://127.0.0.1:1");
        try {
            Visit visit = handler().onStopDetected(at(20.0, 30.0), entry(), listener, StopDetectionAlgorithm.SPEED);
            assertNull(visit.getPilgrimVisitId());
            assertEquals(Confidence.NONE, visit.getConfidence());
            assertEquals(20.0, component.getStore().getStopRegion().getLat(), 0.0);
            assertEquals(100.0, component.getStore().getStopRegion().getRadius(), 0.0);

            assertTrue(handler().onVisitDeparted(visit, at(21.0, 30.0), "gps", entry()));
        } finally {
            PilgrimSdk.setApiBaseUrl(System.getProperty("server.url"));
        }
    }

    @Test
    public void withTheTrailEndpointOnTheTrailGoesToTheServerAndIsThenCleared() throws Exception {
        component.getStore().applyPilgrimConfig(app, new PilgrimConfig(null,
                Map.of("useTrailEndpoint", true, "activityTransitions", true, "activeMotion", true)), true);
        TransitionActivityTable activities = component.getStopDetector().get(TransitionActivityTable.class);
        activities.insertAll(Collections.singletonList(new TransitionActivityTrailPoint(System.currentTimeMillis(), "WALKING")));

        Visit visit = handler().onStopDetected(at(50.0, 8.0), entry(), listener, StopDetectionAlgorithm.SPEED);

        assertTrue(call("/pilgrim/trail", "").contains(visit.getPilgrimVisitId() + " [{\"motionReading\""));
        assertTrue(activities.getRecentActivities(10).isEmpty());
    }
}
