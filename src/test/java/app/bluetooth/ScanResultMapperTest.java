package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import app.clock.Clocks;
import app.core.ReportEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanResultMapperTest {

    private static Intent found(BluetoothDevice device) {
        return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void aFoundBroadcastBecomesAnEntryWithTheIntentsNameAndTheDeviceTypesCategory() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        Intent intent = found(device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -61)
                .putExtra(BluetoothDevice.EXTRA_NAME, "beacon");

        ReportEntry entry = ScanResultMapperKt.fromBroadcastIntent(intent, 1000L, 2000L, false, 7L, "ble", "hybrid", 3L);

        assertEquals("00:11:22:33:44:55", entry.getLabel());
        assertEquals("beacon", entry.getDescription());
        assertEquals(Integer.valueOf(-61), entry.getRank());
        assertEquals("hybrid", entry.getCategory());
        assertEquals(1000L, entry.getMinDuration());
    }

    @Test
    public void aBroadcastWithoutADeviceIsDroppedAndAMissingRssiStaysNull() {
        assertNull(ScanResultMapperKt.fromBroadcastIntent(new Intent(BluetoothDevice.ACTION_FOUND), 1L, 2L, false, null, "ble", "hybrid", 3L));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        Intent intent = found(device).putExtra(BluetoothDevice.EXTRA_RSSI, Short.MAX_VALUE);
        ReportEntry entry = ScanResultMapperKt.fromBroadcastIntent(intent, 1L, 2L, false, null, "ble", "hybrid", 3L);
        assertNull(entry.getRank());
        assertEquals("ble", entry.getCategory());
    }

    @Test
    public void aWifiResultIsTimedFromBootAndHidingTheAddressDropsTheBssid() {
        ScanResult result = new ScanResult();
        result.BSSID = "aa:bb:cc:dd:ee:ff";
        result.SSID = "home";
        result.level = -48;
        result.timestamp = 5_000_000L;

        ReportEntry shown = ScanResultMapperKt.fromWifiScanResult(result, 1L, 2L, null, true, "wifi", 9L, false);
        ReportEntry hidden = ScanResultMapperKt.fromWifiScanResult(result, 1L, 2L, null, true, "wifi", 9L, true);

        assertEquals("aa:bb:cc:dd:ee:ff", shown.getLabel());
        assertEquals("home", shown.getDescription());
        assertEquals(((Long) Clocks.clock.getValue()) + 5_000L, shown.getMinDuration());
        assertNull(hidden.getLabel());
    }
}
