package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.coroutines2.Result2;
import com.example.tapestri.MainApplication;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {

    private static final String FAILURE =
            "dev.flutter.pigeon.com.tapestri.arity.MessageFlutterApi.onArityInitializationFailure";

    private final BinaryMessenger messenger = MainApplication.flutterEngine().getDartExecutor();
    private final List<Result2<Unit>> results = new ArrayList<>();

    private void sendFailure() {
        new MessageFlutterApi(messenger).onArityInitializationFailure("no key", result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void callbackReachesTheFlutterSide() {
        List<Object> received = new ArrayList<>();
        new BasicMessageChannel<>(messenger, FAILURE, new StandardMessageCodec()).setMessageHandler((message, reply) -> {
            received.add(message);
            reply.reply(Collections.singletonList(null));
        });
        sendFailure();
        assertEquals(Collections.singletonList(Collections.singletonList("no key")), received);
        assertFalse(Result2.Companion.isFailure(results.get(0).getValue()));
    }

    @Test
    public void errorsAndMissingListenersComeBackAsFailures() {
        sendFailure();
        ArityApiError noListener = (ArityApiError) Result2.Companion.exceptionOrNull(results.get(0).getValue());
        assertEquals("channel-error", noListener.getCode());

        new BasicMessageChannel<>(messenger, FAILURE, new StandardMessageCodec())
                .setMessageHandler((message, reply) -> reply.reply(Arrays.asList("bad-state", "not ready", "later")));
        sendFailure();
        ArityApiError error = (ArityApiError) Result2.Companion.exceptionOrNull(results.get(1).getValue());
        assertEquals("bad-state", error.getCode());
        assertEquals("not ready", error.getMessage());

        new BasicMessageChannel<>(messenger, FAILURE, new StandardMessageCodec())
                .setMessageHandler((message, reply) -> reply.reply(Arrays.asList("bad-state", "not ready", null)));
        sendFailure();
        assertEquals("bad-state", ((ArityApiError) Result2.Companion.exceptionOrNull(results.get(2).getValue())).getCode());
    }

    @Test
    public void tripSurvivesTheCodec() {
        Trip trip = new Trip("t1", new Coordinate(41.5, -87.25), new Coordinate(41.75, -87.5),
                1_000L, 1_700_000_000_000L, 600.0, 3.5);
        StandardMessageCodec codec = new StandardMessageCodec();
        Object decoded = codec.decodeMessage(codec.encodeMessage(trip.toList()));
        assertTrue(((List<?>) decoded).get(3) instanceof Integer);
        assertEquals(trip, Trip.Companion.fromList((List<Object>) decoded));
    }

    @Test
    public void instanceIdComesBackFromTheAppsStart() {
        // the phone binds the app's own services (analytics' measurement service) for real
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            instanceIdAnswers();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    private void instanceIdAnswers() {
        // Android creates the manifest's content providers as the process starts; Robolectric on first use
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.example.tapestri.firebaseinitprovider").close();
        StandardMessageCodec codec = new StandardMessageCodec();
        List<Object> answers = new ArrayList<>();
        messenger.send("firebase_instance_id", codec.encodeMessage(Arrays.asList("getInstanceId", null)),
                reply -> answers.add(codec.decodeMessage(reply)));
        // analytics' worker looks the id up and hands the answer to the main looper
        ShadowPausedLooper mainLooper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        while (answers.isEmpty()) {
            mainLooper.poll(60_000);
            mainLooper.idle();
        }
        String id = (String) ((List<?>) answers.get(0)).get(0);
        assertTrue(id, id.matches("[0-9a-f]{32}"));
    }
}
