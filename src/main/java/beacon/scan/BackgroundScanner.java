/*
 * Runs one low-power Bluetooth LE scan whose hardware filters come from a fixed set of beacon
 * layouts, and turns batched scan results into BeaconScanResult objects. startScan turns the
 * parsers into ScanFilters through buildScanFilters and registers scanCallback. Each batch goes to
 * dispatchResults, which queues a ScanResultsTask on the executor; that task calls parseBeacons
 * and then the listener. The caller supplies the timer and latch and shares them: release cancels
 * the timer and counts the latch down, which is how a failed start or a scan failure wakes the
 * waiting thread.
 */
package beacon.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.ArrayMap;

import com.ixtaren.internal.api.types.BeaconType;
import com.ixtaren.internal.beacon.parser.Beacon;
import com.ixtaren.internal.util.FsLog;

import pilgrim.data.BeaconScanResult;
import parser.BeaconParser;
import parser.DefaultLayout;
import url.UrlDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import kotlin.text.StringsKt;

public class BackgroundScanner {

    public static String LOG_TAG = "a.a.a.a.a.a";

    /**
     * May be null; ScanResultsTask then still parses each batch but delivers nothing.
     */
    public ScanTask.BeaconListener listener;

    /**
     * Serves two roles: buildScanFilters turns every parser into hardware scan filters, and
     * parseBeacons tries the parsers on each advertisement, in whatever order the set iterates,
     * until one returns a beacon.
     */
    public Set<BeaconParser> parsers = new HashSet<>(Arrays.asList(
            new DefaultLayout(),
            new BeaconParser().withLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"), //iBeacon parser
            new BeaconParser().withLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"), //Eddystone UID parser
            new BeaconParser().withLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"), //Eddystone URL parser
            new BeaconParser().withLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"), //Eddystone TLM parser
            new BeaconParser().withLayout("m:0-2=0499,i:4-19,i:20-21,i:22-23,p:24-24") //Ruuvi Tag parser
    ));
    public Context context;
    /**
     * Timer and latch come from ScanTask and are shared with it; only release touches them here.
     */
    public Timer timer;
    public CountDownLatch latch;

    public ScanCallback scanCallback;
    public ExecutorService executor;

    public BackgroundScanner(Context context, Timer timer, CountDownLatch latch, ScanTask.BeaconListener listener, ExecutorService executor) {
        // Built first so the field holds one callback instance for the object's life;
        // initScanCallback only creates one while the field is null, and stopScan needs that same
        // instance.
        this.scanCallback = initScanCallback();
        this.context = context;
        this.timer = timer;
        this.latch = latch;
        this.listener = listener;
        this.executor = executor;
    }

    //Creates scan filter objects based on the beacon parsers
    public final List<ScanFilter> buildScanFilters(List<BeaconParser> parsers) {
        // Each parser yields one or more FilterSpec entries, and each becomes one ScanFilter
        // below: a DefaultLayout gives exactly one, and any other parser gives one per
        // manufacturer id.
        ArrayList<ScanFilter> scanFilters = new ArrayList<>();
        for (BeaconParser parser : parsers) {
            Long serviceUuid16;

            ArrayList<FilterSpec> filterSpecs = new ArrayList<>();
            // A DefaultLayout contributes only its first manufacturer id, with no data, mask or
            // service UUID, so getManufacturerIds must return at least one id.
            if (parser instanceof DefaultLayout) {
                FilterSpec filterSpec = new FilterSpec();
                filterSpec.manufacturerId = parser.getManufacturerIds()[0];
                filterSpecs.add(filterSpec);
            } else {
                for (int manufacturerId : parser.getManufacturerIds()) {
                    // Service UUID, type id and byte range depend only on the parser, so every
                    // manufacturer id of one parser gets identical data and mask.
                    serviceUuid16 = parser.getServiceUuid16();

                    long serviceDataTypeId = parser.getIdentifierValue();
                    int startByte = parser.getStartByte();
                    int endByte = parser.getEndByte();

                    // Both arrays cover payload bytes 2 through endByte, so index 0 is byte 2 and
                    // the length is endByte - 1; the type id is encoded over endByte - startByte +
                    // 1 bytes.
                    byte[] serviceDataMask = new byte[endByte + 1 - 2];
                    byte[] serviceData = new byte[endByte + 1 - 2];
                    byte[] serviceDataTypeIdBytes = BeaconParser.toBytes(serviceDataTypeId, endByte - startByte + 1, true);

                    // Shift everything so that the byte 0 starts immediate after the service uuid
                    for (int i = 2; i <= endByte; i++) {
                        // Example with startByte 3 and endByte 3: i = 2 writes data 0 and mask 0
                        // at index 0, so that byte is ignored; i = 3 writes the single type id
                        // byte at index 1 with mask 0xFF, so it must match exactly.
                        if (i < startByte) {
                            //only look for values starting at the start byte
                            serviceData[i - 2] = 0;
                            serviceDataMask[i - 2] = 0;
                        } else {
                            serviceData[i - 2] = serviceDataTypeIdBytes[i - startByte];
                            serviceDataMask[i - 2] = (byte) 0xFF;
                        }
                    }

                    FilterSpec filterSpec = new FilterSpec();
                    filterSpec.manufacturerId = manufacturerId;
                    filterSpec.manufacturerData = serviceData;
                    filterSpec.manufacturerMask = serviceDataMask;
                    // A non-null service UUID decides the branch below: the filter then matches on
                    // the service UUID, and this spec's manufacturer data and mask go unused.
                    filterSpec.serviceUuid16 = serviceUuid16;
                    filterSpecs.add(filterSpec);
                }
            }

            // Make up the real ScanFilters
            for (FilterSpec filterSpec : filterSpecs) {
                ScanFilter.Builder builder = new ScanFilter.Builder();

                serviceUuid16 = filterSpec.serviceUuid16;
                if (serviceUuid16 != null) {
                    // The 16-bit value is placed into the standard Bluetooth base UUID as
                    // zero-padded upper-case hex: 0xFEAA gives
                    // 0000FEAA-0000-1000-8000-00805f9b34fb.
                    String serviceUuidString = String.format("0000%04X-0000-1000-8000-00805f9b34fb", serviceUuid16);
                    ParcelUuid serviceUuid = ParcelUuid.fromString(serviceUuidString);
                    ParcelUuid mask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
                    FsLog.d(LOG_TAG, "making scan filter for service: " + serviceUuidString + " " + serviceUuid);
                    FsLog.d(LOG_TAG, "making scan filter with service mask: FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF " + mask);
                    builder.setServiceUuid(serviceUuid, mask);
                } else {
                    // With no service UUID, the filter rests only on manufacturer id, data and
                    // mask.
                    builder.setServiceUuid(null);
                    builder.setManufacturerData(
                            filterSpec.manufacturerId,
                            filterSpec.manufacturerData,
                            filterSpec.manufacturerMask);
                }

                ScanFilter filter = builder.build();
                FsLog.d(LOG_TAG, "Set up a scan filter: " + filter);
                scanFilters.add(filter);
            }
        }

        return scanFilters;
    }

    //Start scanning for beacons
    public void startScan(int scanDurationSeconds) {

        //Results are batched and delivered shortly before the scan window ends
        ScanSettings settings = new ScanSettings.Builder()
                .setReportDelay((long) (scanDurationSeconds * 1000L * 0.90))
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();

        // The report delay is 90 percent of the window, truncated to whole milliseconds: 10
        // seconds gives 9000 ms, so the batch is due before ScanTask's timer stops the scan at
        // 10000 ms.
        try {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            // Each failure below calls release, which cancels the caller's timer and counts the
            // latch down, so the thread waiting in ScanTask.start returns instead of waiting for
            // the timer.
            if (bluetoothManager == null) {
                release();
            }

            final BluetoothAdapter bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
            if (bluetoothAdapter == null) {
                FsLog.w(LOG_TAG, "Failed to construct a BluetoothAdapter");
                release();
            } else if (!bluetoothAdapter.isEnabled()) {
                //Bluetooth is off
                FsLog.w(LOG_TAG, "Failed to start background scan on Android: BluetoothAdapter is not enabled");
                release();
            } else {
                BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
                List<ScanFilter> filters = buildScanFilters(new ArrayList<>(this.parsers));
                if (leScanner != null) {
                    // Starting with scanCallback ties this scan to that instance; stopScan stops
                    // it by passing the same object.
                    leScanner.startScan(filters, settings, scanCallback);
                } else {
                    FsLog.e(LOG_TAG, "Failed to start background scan on Android O: scanner is null");
                    release();
                }
            }
        } catch (SecurityException e) {
            // These catches only log and do not call release; startScan then returns normally, so
            // ScanTask still schedules its timer, which ends the wait after the scan window.
            FsLog.e(LOG_TAG, "SecurityException making Android background scanner");
        } catch (NullPointerException e) {
            FsLog.e(LOG_TAG, "NullPointerException starting Android O background scanner", e);
        } catch (RuntimeException e) {
            //Catch all other items to ensure background scanning is a best-effort basis
            FsLog.e(LOG_TAG, "Unexpected runtime exception starting Android O background scanner", e);
        }
    }

    //Release the scan resources
    public final void release() {
        // Cancelling first keeps the scheduled stop from firing later. Repeated calls change
        // nothing further, since Timer.cancel has no effect after the first call and a latch
        // already at zero ignores countDown.
        timer.cancel();
        latch.countDown();
    }

    //Hand the scan results to the executor for parsing and delivery
    public static void dispatchResults(final BackgroundScanner scanner, final List<ScanResult> scanResults) {
        try {
            if (!scanResults.isEmpty()) {
                scanner.executor.submit(new ScanResultsTask(scanner, scanResults));
            }
        } catch (RejectedExecutionException e) {
            // If the executor refuses the task, this batch is lost and only a warning is logged.
            FsLog.w(LOG_TAG, "Ignoring scan result because we cannot keep up.");
        }
    }

    public static Map<Integer, BeaconScanResult> parseBeacons(final BackgroundScanner scanner, final List<ScanResult> scanResults) {
        // Results are keyed by BeaconScanResult.hashCode, so the map holds at most one entry per
        // distinct hash.
        Map<Integer, BeaconScanResult> beaconScans = new ArrayMap<>();
        if (!scanResults.isEmpty()) {
            for (ScanResult scanResult : scanResults) {
                if (scanResult.getScanRecord() == null) {
                    continue;
                }
                byte[] scanRecord = scanResult.getScanRecord().getBytes();

                BluetoothDevice btDevice = scanResult.getDevice();
                int rssi = scanResult.getRssi();


                Beacon beacon = null;
                // The first parser that returns a non-null beacon wins; the rest are not tried for
                // this record.
                for (BeaconParser parser : scanner.parsers) {
                    beacon = parser.parse(scanRecord, rssi, btDevice);

                    if (beacon != null) {
                        break;
                    }
                }

                BeaconScanResult beaconScan;
                if (beacon != null) {
                    // The branch is chosen by the beacon's 16-bit service UUID; any value other
                    // than the two cases is handled as a manufacturer-data beacon.
                    switch (beacon.getServiceUuid16()) {
                        case 0x10: {
                            // The first identifier's bytes are decoded as a URL; the result may be
                            // null, which the prefix check below allows for.
                            String url = UrlDecoder.decode(beacon.getId1().getBytes());

                            //Classify RuuviTags as a unique beacon type
                            String type;
                            // The prefix test is case-sensitive (ignoreCase false); a null URL or
                            // any other prefix yields EDDYSTONE_URL.
                            if (url != null && StringsKt.startsWith(url, "https://ruu.vi/#", false)) {
                                type = BeaconType.RUUVITAG.name();
                            } else {
                                type = BeaconType.EDDYSTONE_URL.name();
                            }

                            // The first two identifiers are passed twice, in the sixth and seventh
                            // and again the ninth and tenth argument slots, and the decoded URL
                            // goes last.
                            beaconScan = new BeaconScanResult(
                                    type,
                                    beacon.getManufacturer(),
                                    beacon.getTxPower(),
                                    beacon.getRssi(),
                                    System.currentTimeMillis(),
                                    beacon.getId1().toString(),
                                    beacon.getId2().toString(),
                                    beacon.getId3().toString(),
                                    beacon.getId1().toString(),
                                    beacon.getId2().toString(),
                                    url
                            );
                            break;
                        }
                        case 0xFEAA:
                            beaconScan = new BeaconScanResult(
                                    BeaconType.EDDYSTONE_UID.name(),
                                    beacon.getManufacturer(),
                                    beacon.getTxPower(),
                                    beacon.getRssi(),
                                    System.currentTimeMillis(),
                                    beacon.getId1().toString(),
                                    beacon.getId2().toString(),
                                    beacon.getId3().toString(),
                                    beacon.getId1().toString(),
                                    beacon.getId2().toString(),
                                    null
                            );
                            break;
                        default:
                            String beaconType;
                            // Manufacturer id 0xBEAC selects ALTBEACON; every other id in this
                            // branch falls back to IBEACON.
                            if (beacon.getManufacturerId() == 0xBEAC) {
                                beaconType = BeaconType.ALTBEACON.name();
                            } else {
                                beaconType = BeaconType.IBEACON.name();
                            }

                            // Only the three identifiers are set; the repeated-identifier slots
                            // and the URL slot are null.
                            beaconScan = new BeaconScanResult(
                                    beaconType,
                                    beacon.getManufacturer(),
                                    beacon.getTxPower(),
                                    beacon.getRssi(),
                                    System.currentTimeMillis(),
                                    beacon.getId1().toString(),
                                    beacon.getId2().toString(),
                                    beacon.getId3().toString(),
                                    null,
                                    null,
                                    null
                            );
                            break;
                    }

                    FsLog.d(LOG_TAG, "Beacon packet detected for: " + beaconScan + " with " + "rssi " + beaconScan.getRssi());

                    // When several packets share a hash, the first one seen in the batch is kept
                    // and later ones are discarded.
                    if (!beaconScans.containsKey(beaconScan.hashCode())) {
                        beaconScans.put(beaconScan.hashCode(), beaconScan);
                    }
                } else {
                    FsLog.d(LOG_TAG, "Non-beacon detected");
                }
            }
        }
        return beaconScans;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static void releaseFromCallback(BackgroundScanner scanner) {
        scanner.release();
    }

    public static ScanTask.BeaconListener getListener(BackgroundScanner scanner) {
        return scanner.listener;
    }

    //Lazily builds the scan callback
    public final ScanCallback initScanCallback() {
        // The null check makes repeated calls return the instance created first.
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batches arrive here because startScan sets a report delay; the list is
                    // handed off at once, so parsing does not run on the callback thread.
                    FsLog.d(LOG_TAG, "got batch records");
                    dispatchResults(BackgroundScanner.this, results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // Error codes not listed here are not logged, but they still lead to the
                    // release below.
                    switch (errorCode) {
                        case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                            FsLog.e(LOG_TAG, "Scan failed: a BLE scan with the same settings is already started by the app");
                            break;

                        case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                            FsLog.e(LOG_TAG, "Scan failed: app cannot be registered");
                            break;

                        case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                            FsLog.e(LOG_TAG, "Scan failed: internal error");
                            break;

                        case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                            FsLog.e(LOG_TAG, "Scan failed: power optimized scan feature is not supported");
                            break;

                        case ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                            FsLog.e(LOG_TAG, "Scan failed: out of hardware resources");
                            break;

                        case ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                            FsLog.e(LOG_TAG, "Scan failed: scanning too frequently");
                            break;
                    }

                    // Every failure, known code or not, releases the timer and latch, ending the
                    // caller's wait early.
                    releaseFromCallback(BackgroundScanner.this);
                }

            };
        }
        return scanCallback;
    }

    public void stopScan() {
        // Repeats startScan's adapter checks but never calls release; ScanTask.stop cancels the
        // timer and counts the latch down itself.
        try {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);

            final BluetoothAdapter bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
            if (bluetoothAdapter == null) {
                FsLog.w(LOG_TAG, "Failed to construct a BluetoothAdapter");
            } else if (!bluetoothAdapter.isEnabled()) {
                //Bluetooth is off
                FsLog.w(LOG_TAG, "BluetoothAdapter is not enabled");
            } else {
                BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (leScanner != null) {
                    // Passing the same scanCallback that startScan used identifies which scan the
                    // platform stops.
                    leScanner.stopScan(scanCallback);
                }
            }
        } catch (SecurityException e) {
            FsLog.e(LOG_TAG, "SecurityException stopping Android background scanner");
        } catch (NullPointerException e) {
            FsLog.e(LOG_TAG, "NullPointerException stopping Android O background scanner", e);
        } catch (RuntimeException e) {
            //Catch all other items to ensure background scanning is a best-effort basis
            FsLog.e(LOG_TAG, "Unexpected runtime exception stopping Android background scanner", e);
        }
    }

    /**
     * Filter description used only inside buildScanFilters; a null serviceUuid16 selects a
     * manufacturer-data filter, and any other value selects a service-UUID filter.
     */
    public static class FilterSpec {
        public int manufacturerId;
        public byte[] manufacturerData;
        public byte[] manufacturerMask;
        public Long serviceUuid16 = null;
    }
}
