package error.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimSdk;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static JSONArray reports() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + "/errors/store").openConnection();
        return new JSONArray(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The reports the server holds, waiting until one has the message. */
    private static JSONObject report(String message) throws Exception {
        for (int i = 0; i < 600; i++) {
            JSONArray reports = reports();
            for (int j = 0; j < reports.length(); j++) {
                if (reports.getJSONObject(j).getJSONObject("message").toString().contains(message)) {
                    return reports.getJSONObject(j);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no report with " + message);
    }

    @Test
    public void anSdkErrorReachesTheErrorReportServer() throws Exception {
        PilgrimSdk.get().log(LogLevel.ERROR, "visit upload failed", new IllegalStateException("disk full"));
        JSONObject report = report("disk full");
        assertEquals("error", report.getString("level"));
        JSONObject exception = report.getJSONObject("exception").getJSONArray("values").getJSONObject(0);
        assertEquals("IllegalStateException", exception.getString("type"));
        assertEquals("java.lang", exception.getString("module"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                report.getJSONObject("contexts").getJSONObject("app").getString("app_identifier"));

        PilgrimSdk.get().log(LogLevel.ERROR, "visit upload failed", new IllegalStateException("no stop in Zürich"));
        report("no stop in Zürich");
    }

    @Test
    public void aReportCarriesOnlyTheLastTenEventsAndOnlyEnabledLevels() throws Exception {
        SentryLogger logger = new SentryLogger(new AppEnvironment(RuntimeEnvironment.getApplication()), "test", "info,warning,error");
        for (int i = 1; i <= 12; i++) {
            logger.info("Step Module", "step " + i);
        }
        logger.debug("step module", "not recorded");
        logger.error("step module", "gave up");
        JSONArray trail = report("gave up").getJSONObject("breadcrumbs").getJSONArray("values");
        assertEquals(10, trail.length());
        assertEquals("step 4", trail.getJSONObject(0).getString("message"));
        assertEquals("step.module", trail.getJSONObject(0).getString("category"));
        assertEquals("gave up", trail.getJSONObject(9).getString("message"));

        SentryLogger off = new SentryLogger(new AppEnvironment(RuntimeEnvironment.getApplication()), "test", "");
        off.error("step module", "never sent");
        assertTrue(off.recentEvents.isEmpty());
    }

    @Test
    public void aReportIsNotSentOverPlainHttp() throws Exception {
        NetworkRequest2 plain = new NetworkRequest2(System.getProperty("server.url") + "/errors/store", "POST");
        plain.headers.put("Content-Type", "application/json");
        plain.body = "{\"event_id\":\"e1\",\"level\":\"error\",\"message\":{\"formatted\":\"over plain http\"}}";
        assertEquals(-998, HttpClient.sendSecure(plain).code);
        assertFalse(reports().toString().contains("over plain http"));
    }
}
