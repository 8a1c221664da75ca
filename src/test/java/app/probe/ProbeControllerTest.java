package app.probe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import app.core.PlaybackOptions;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static PlaybackOptions options(boolean monitored) {
        return new PlaybackOptions(false, monitored, 0L, false, 0L, 30_000L, 30_000L, 0, 0L, 0, 1f, 0L, "test");
    }

    private ProbeController controller(boolean monitored) {
        return new ProbeController(app, options(monitored), false, cont -> System.currentTimeMillis());
    }

    private int receiversOfFound() {
        return shadowOf(app).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).size();
    }

    @Test
    public void onlyAMonitoredControllerRegistersAReceiverAndItsStopRemovesItAndEndsTheEvents() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        int before = receiversOfFound();
        ProbeController unmonitored = controller(false);
        assertTrue(receiversOfFound() == before);

        ProbeController monitored = controller(true);
        assertTrue(receiversOfFound() == before + 1);
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> monitored.stop(cont)));
        assertTrue(receiversOfFound() == before);
        assertTrue(monitored.getEvents().isClosedForReceive());

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unmonitored.getEvents().isClosedForReceive());
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> unmonitored.stop(cont)));
    }
}
