/*
 * Runs one blocking scan session: start creates a fresh latch and timer, builds a
 * BackgroundScanner that shares them, starts the scan, schedules stop after the given seconds,
 * then waits on the latch.
 */
package beacon.scan;

import android.content.Context;

import com.ixtaren.internal.util.FsLog;

import pilgrim.data.BeaconScanResult;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScanTask {
    public final BeaconListener listener;
    public CountDownLatch latch;
    public Timer timer;
    public BackgroundScanner scanner;
    public ExecutorService executor;

    public ScanTask(BeaconListener listener) {
        this.listener = listener;
    }

    public interface BeaconListener {
        void onBeaconsDetected(long scanLength, List<BeaconScanResult> detectedBeacons);
    }

    public void stop() {
        if (scanner != null) {
            scanner.stopScan();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Requires start to have run, since the latch is created there.
        latch.countDown();
        scanner = null;
    }

    public void start(Context context, int scanDurationSeconds) {
        // A non-null scanner marks a session in progress, so a second start returns at once; stop
        // clears it.
        if (scanner != null) {
            return;
        }
        FsLog.d("ScanTask", "Starting background scan...");

        latch = new CountDownLatch(1);
        Timer timer = this.timer = new Timer();
        scanner = new BackgroundScanner(context, timer, latch, listener, executor == null ?
                (executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())) : executor);

        try {
            scanner.startScan(scanDurationSeconds);

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Clearing the field first makes stop skip cancelling this timer.
                    clearTimer(ScanTask.this, null);
                    ScanTask.this.stop();
                    FsLog.d("ScanTask", "Stopped background scan...");
                }
            }, TimeUnit.SECONDS.toMillis(scanDurationSeconds));

        } catch (IllegalStateException e) {
            // schedule throws IllegalStateException when release already cancelled the timer
            // during startScan; the latch is then at zero, so the await below returns at once.
            scanner = null;
        }

        try {
            latch.await();
        } catch (InterruptedException e) {
            stop();
            Thread.currentThread().interrupt();
        }
    }

    public static Timer clearTimer(ScanTask scanTask, Timer object) {
        scanTask.timer = null;
        return null;
    }
}
