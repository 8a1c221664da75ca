/*
 * Receives Bluetooth LE scan callbacks and hands each non-null single result or batch to a
 * coroutine launched in the stored scope, so results are processed outside the callback itself.
 * Single results go to SingleResultCoroutineKt.singleResult together with a scan interval read
 * when the result arrives. Batches go to ScanResultsCoroutineKt.scanResults. Both receive the
 * controller, settings, timeout and subscriber channel given at construction.
 */
package app.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import app.config.BleScanner;
import java.util.List;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.channels.Channel;

public final class BleScanCallback extends ScanCallback {
    public final ScanController scanController;
    public final CoroutineScope scope;
    public final BleScanner settings;
    public final long timeoutMillis;
    public final Channel subscriber;
    @NotNull
    public final CoroutineContext coroutineContext;

    public BleScanCallback(ScanController scanController, CompletableJob completableResult, CoroutineScope scope, BleScanner settings, long timeoutMillis, Channel subscriber) {
        super();
        this.scanController = scanController;
        this.scope = scope;
        this.settings = settings;
        this.timeoutMillis = timeoutMillis;
        this.subscriber = subscriber;
        // Adding the job to the controller's scope context makes that job the parent of every
        // coroutine launched here, so cancelling it cancels any result handling still pending.
        this.coroutineContext = ScanController.getScopeContext(scanController).plus(completableResult);
    }

    @Override
    public void onBatchScanResults(List list) {
        super.onBatchScanResults(list);
        if (list == null) {
            return;
        }
        BuildersKt.launch(this.scope, this.coroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScanResultsCoroutineKt.scanResults(this.scanController, list, this.subscriber, this.settings, this.timeoutMillis, (kotlin.coroutines.Continuation) c));
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (result == null) {
            return;
        }
        // The interval is read here, on the callback, so each launched coroutine keeps the value
        // that was current when its result arrived.
        long longValue = ((Number) this.scanController.getScanIntervalProvider().invoke()).longValue();
        BuildersKt.launch(this.scope, this.coroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> SingleResultCoroutineKt.singleResult(this.scanController, this.settings, result, longValue, this.timeoutMillis, this.subscriber, (kotlin.coroutines.Continuation) c));
    }
}
