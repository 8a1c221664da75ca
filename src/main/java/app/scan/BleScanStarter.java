/*
 * Suspend lambda that starts a Bluetooth LE scan with a given callback and passes any failure of
 * that start to the shared error logger instead of throwing it. The scanner and callback are
 * captured at construction. Both create and invoke build a fresh instance holding the same pair.
 * invokeSuspend does all the work in one step without suspending.
 */
package app.scan;

import android.bluetooth.le.BluetoothLeScanner;
import app.bluetooth.BluetoothHolder;
import app.init.ErrorHandlingKt;
import kotlin.Lazy;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public final class BleScanStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BluetoothLeScanner $scanner;
    public final BleScanCallback $callback;

    public BleScanStarter(BluetoothLeScanner bluetoothLeScanner, BleScanCallback bleScanCallback, Continuation continuation) {
        super(2, continuation);
        this.$scanner = bluetoothLeScanner;
        this.$callback = bleScanCallback;
    }

    @Override
    @NotNull
    public final Continuation create(Object value, @NotNull Continuation continuation) {
        return new BleScanStarter(this.$scanner, this.$callback, continuation);
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        // The new instance runs to completion at once, so the value returned is the lambda's
        // result rather than a suspension marker.
        return new BleScanStarter(this.$scanner, this.$callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        BluetoothLeScanner bluetoothLeScanner = this.$scanner;
        Unit unit = null;
        // A null scanner makes the whole call a no-op that returns null. With a scanner, Unit is
        // returned once the start attempt, successful or not, has been handed to catchAndLog.
        if (bluetoothLeScanner != null) {
            BleScanCallback callback = this.$callback;
            Lazy lazy = BluetoothHolder.lazy;
            Object scanResult;
            // Failures of startScan are wrapped and handed to the error logger
            try {
                Result.Companion companion = Result.Companion;
                bluetoothLeScanner.startScan(callback);
                scanResult = Unit.INSTANCE;
            } catch (Throwable throwable) {
                Result.Companion companion = Result.Companion;
                scanResult = ResultKt.createFailure(throwable);
            }
            ErrorHandlingKt.catchAndLog(scanResult, null, 1);
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
