package app.location3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtaren.internal.network.FoursquareError;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import network.RequestException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SdkErrorReporterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static String events() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + "/pilgrim/events").openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anExceptionGoesToTheServerAsAnErrorEventButAFailedCallDoesNot() throws Exception {
        PilgrimComponent component = PilgrimEngine.getInstance().getComponent();

        component.getErrorReporter().reportException(
                new IllegalStateException("wakeup broke", new ArithmeticException("divided by zero")));
        component.getErrorReporter().reportException(new RequestException("search failed", FoursquareError.SERVER_ERROR));

        String events = events();
        assertTrue(events.contains("\"level\":\"error\",\"message\":\"wakeup broke\""));
        assertTrue(events.contains("\"className\":\"java.lang.ArithmeticException\",\"message\":\"divided by zero\""));
        assertFalse(events.contains("search failed"));
    }
}
