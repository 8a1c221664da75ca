package beacon.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pilgrim.data.BeaconScanResult;

@RunWith(RobolectricTestRunner.class)
public class BeaconScanTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter =
            ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

    private static byte[] ad(int type, int... data) {
        byte[] ad = new byte[data.length + 2];
        ad[0] = (byte) (data.length + 1);
        ad[1] = (byte) type;
        for (int i = 0; i < data.length; i++) {
            ad[i + 2] = (byte) data[i];
        }
        return ad;
    }

    private static int[] bytes(int[] head, byte[] tail) {
        int[] all = Arrays.copyOf(head, head.length + tail.length);
        for (int i = 0; i < tail.length; i++) {
            all[head.length + i] = tail[i];
        }
        return all;
    }

    private ScanResult result(byte[]... ads) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.writeBytes(ad(0x01, 0x06));
        for (byte[] one : ads) {
            record.writeBytes(one);
        }
        return new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record.toByteArray()), -70, 0);
    }

    private static final byte[] IBEACON = ad(0xFF, 0x4c, 0x00, 0x02, 0x15,
            0xe2, 0xc5, 0x6d, 0xb5, 0xdf, 0xfb, 0x48, 0xd2, 0xb0, 0x60, 0xd0, 0xf5, 0xa7, 0x10, 0x96, 0xe0,
            0x00, 0x07, 0x01, 0x2c, 0xc5);

    /** An iBeacon's advertisement as a scan gives it. */
    public static ScanResult iBeacon() {
        return new BeaconScanTest().result(IBEACON);
    }

    private static byte[] eddystoneUrl(String scheme3Url) {
        return ad(0x16, bytes(new int[] {0xaa, 0xfe, 0x10, 0xeb, 0x03}, scheme3Url.getBytes(StandardCharsets.US_ASCII)));
    }

    private BeaconScanResult only(ScanResult scan) {
        BackgroundScanner scanner = new BackgroundScanner(context, null, null, null, null);
        Map<Integer, BeaconScanResult> found = BackgroundScanner.parseBeacons(scanner, Collections.singletonList(scan));
        return found.isEmpty() ? null : found.values().iterator().next();
    }

    @Test
    public void aScanReportsTheBeaconsSeenToTheListener() throws Exception {
        shadowOf(adapter).setEnabled(true);
        CompletableFuture<List<BeaconScanResult>> seen = new CompletableFuture<>();
        ScanTask task = new ScanTask((scanLength, beacons) -> seen.complete(beacons));
        Thread scanning = new Thread(() -> task.start(context, 30));
        scanning.start();
        List<ScanCallback> callbacks = new ArrayList<>();
        for (int i = 0; i < 3000 && callbacks.isEmpty(); i++) {
            Thread.sleep(10);
            callbacks.addAll(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        }
        callbacks.get(0).onBatchScanResults(Collections.singletonList(result(IBEACON)));
        BeaconScanResult beacon = seen.get(30, TimeUnit.SECONDS).get(0);
        task.stop();
        scanning.join(5000);

        assertEquals("IBEACON", beacon.getBeaconType());
        assertEquals("e2c56db5-dffb-48d2-b060-d0f5a71096e0", beacon.getUuid());
        assertEquals("7", beacon.getMajor());
        assertEquals("300", beacon.getMinor());
        assertEquals(-59, beacon.getTxPower());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void eachFrameKindIsToldApart() {
        BeaconScanResult uid = only(result(ad(0x16, 0xaa, 0xfe, 0x00, 0xe7,
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0xa1, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0, 0)));
        assertEquals("EDDYSTONE_UID", uid.getBeaconType());
        assertEquals("0x0102030405060708090a", uid.getNamespaceId());
        assertEquals("0xa1a2a3a4a5a6", uid.getInstanceId());
        assertEquals(-25 - 41, uid.getTxPower());

        BeaconScanResult url = only(result(eddystoneUrl("example\u0007")));
        assertEquals("EDDYSTONE_URL", url.getBeaconType());
        assertEquals("https://example.com", url.getUrl());

        assertEquals("RUUVITAG", only(result(eddystoneUrl("ruu.vi/#BEQ"))).getBeaconType());

        // telemetry frames carry no identity
        assertEquals(null, only(result(ad(0x16, 0xaa, 0xfe, 0x20, 0, 0x0b, 0xb8, 0x17, 0x00, 0, 0, 0, 1, 0, 0, 0, 2))));

        BeaconScanResult alt = only(result(ad(0xFF, bytes(new int[] {0x18, 0x01, 0xbe, 0xac},
                new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 0, 1, 0, 2, -60, 0}))));
        assertEquals("ALTBEACON", alt.getBeaconType());
        assertEquals("2", alt.getMinor());
    }
}
