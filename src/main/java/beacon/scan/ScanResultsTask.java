/*
 * Parses one batch of scan results on the executor thread through BackgroundScanner.parseBeacons.
 * When the scanner has a listener and at least one beacon was found, it delivers the de-duplicated
 * results with the current time.
 */
package beacon.scan;

import android.bluetooth.le.ScanResult;

import pilgrim.data.BeaconScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanResultsTask implements Runnable{

    public final BackgroundScanner scanner;
    public final List<ScanResult> results;

    public ScanResultsTask(final BackgroundScanner scanner, final List<ScanResult> results) {
        this.scanner = scanner;
        this.results = results;
    }

    @Override
    public void run() {
        //Parse result in this thread
        Map<Integer, BeaconScanResult>  beaconObjects = BackgroundScanner.parseBeacons(scanner, results);

        //Deliver result in this thread
        if (BackgroundScanner.getListener(scanner) != null) {
            ArrayList<BeaconScanResult> beaconList = new ArrayList<>(beaconObjects.values());

            if (beaconList.size() > 0) {
                BackgroundScanner.getListener(scanner).onBeaconsDetected(System.currentTimeMillis(), beaconList);
            }
        }
    }
}
