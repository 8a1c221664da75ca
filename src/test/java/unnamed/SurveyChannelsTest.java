package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.example.tapestri.MainApplication;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyChannelsTest {

    private static final String CHANNEL = "dev.flutter.pigeon.flutter_cytatro.CytatroApi.";

    @BeforeClass
    public static void startServer() throws IOException {
        ReplacementServer.start();
    }

    /** Sends a message on one of the survey channels and waits for the app's answer. */
    private static List<?> call(String method, Object message) throws InterruptedException {
        AtomicReference<Object> reply = new AtomicReference<>();
        new BasicMessageChannel<>(MainApplication.flutterEngine().getDartExecutor(), CHANNEL + method,
                new StandardMessageCodec()).send(message, reply::set);
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(method + " got no answer", reply.get());
        return (List<?>) reply.get();
    }

    private static String http(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aWaitingSurveyRunsAndItsAnswersReachTheServer() throws Exception {
        http("POST", "/surveys?user=ann&id=s1", "{\"id\":\"s1\",\"session\":\"k1\",\"flagged\":true,"
                + "\"answers\":[{\"question\":\"age\",\"answer\":\"30\"}]}");
        assertEquals(Collections.singletonList(null), call("initialize", Arrays.asList("client", "secret", false, "ann")));
        assertEquals(Collections.singletonList(true), call("areSurveysAvailable", null));

        assertEquals(Collections.singletonList(null), call("showSurveys", null));

        String answers = http("GET", "/surveys/answers?user=ann", null);
        assertTrue(answers, answers.contains("\"survey\":\"s1\"") && answers.contains("\"session\":\"k1\"")
                && answers.contains("\"answer\":\"30\""));
        assertEquals(Collections.singletonList(false), call("areSurveysAvailable", null));
    }

    @Test
    public void surveysFailBeforeInitializeWithoutAKeyAndWithNoneWaiting() throws Exception {
        assertEquals(3, call("showSurveys", null).size());
        assertEquals(3, call("areSurveysAvailable", null).size());

        List<?> noKey = call("initialize", Arrays.asList("", "secret", false, "bob"));
        assertEquals(3, noKey.size());
        assertTrue(String.valueOf(noKey), String.valueOf(noKey).contains("API KEY"));

        call("initialize", Arrays.asList("client", "secret", false, "bob"));
        List<?> none = call("showSurveys", null);
        assertEquals(3, none.size());
        assertTrue(String.valueOf(none), String.valueOf(none).contains("no survey"));
    }
}
