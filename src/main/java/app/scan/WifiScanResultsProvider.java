/*
 * Suspend function object that returns the Wi-Fi scan results the system currently holds for the
 * controller's context, or an empty list when they cannot be read. Reading them requires the fine
 * location permission and a WifiManager. invokeSuspend runs in one step and never returns null, so
 * callers can iterate the result directly.
 */
package app.scan;

import android.Manifest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import app.permissions.PermissionUtils;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class WifiScanResultsProvider extends SuspendLambda implements Function1<Object, Object> {
    public final ScanController scanController;

    public WifiScanResultsProvider(ScanController scanController, Continuation continuation) {
        super(1, continuation);
        this.scanController = scanController;
    }

    @Override
    @NotNull
    public final Continuation create(@NotNull Continuation continuation) {
        return new WifiScanResultsProvider(this.scanController, continuation);
    }

    @Override
    public Object invoke(Object continuation) {
        return new WifiScanResultsProvider(this.scanController, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        List<ScanResult> scanResults;
        // Without ACCESS_FINE_LOCATION the system service is not queried at all, and the empty
        // list is returned.
        if (PermissionUtils.hasPermission(this.scanController.context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            WifiManager wifiManager = WifiUtils.getWifiManager(this.scanController.context);
            // A missing WifiManager and a null result list both fall through to the empty list
            // below.
            scanResults = wifiManager != null ? wifiManager.getScanResults() : null;

            if (scanResults != null) {
                return scanResults;
            }
        }

        scanResults = CollectionsKt.emptyList();
        return scanResults;
    }
}
