/*
 * Starts up to three kinds of scan in a coroutine scope and funnels their output into one channel.
 * Each kind is a cold flow, chosen only when the controller's settings list its state object and
 * the named permission is granted; otherwise an empty flow takes its place. Every flow, empty or
 * not, is then collected in its own launched coroutine, which passes items to the shared channel
 * through CollectFlowCoroutineKt.collectFlow. The checks run once, when the lambda is invoked, so
 * later changes to settings or permissions do not affect flows already built.
 */
package app.scan;

import app.bootstrap.FirstState;
import app.bootstrap.SecondState;
import app.bootstrap.ThirdState;
import app.config.BleScanner;
import app.permissions.PermissionUtils;
import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.channels.Channel;

public final class ScanFlowsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ScanController $repo;
    public final BleScanner $settings;
    public final long $timeoutMillis;
    public final Channel $finalResultChannel;

    public ScanFlowsLambda(ScanController scanController, BleScanner bleScanner, long timeoutMillis, Channel eventChannel, Continuation continuation) {
        super(2, continuation);
        this.$repo = scanController;
        this.$settings = bleScanner;
        this.$timeoutMillis = timeoutMillis;
        this.$finalResultChannel = eventChannel;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        ScanFlowsLambda scanFlowsLambda = new ScanFlowsLambda(this.$repo, this.$settings, this.$timeoutMillis, this.$finalResultChannel, continuation);
        // Keeps the receiving scope so that invokeSuspend can launch the collectors into it.
        scanFlowsLambda.scope = obj;
        return scanFlowsLambda;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Going through create sets the scope field on the fresh instance before invokeSuspend
        // reads it.
        return ((ScanFlowsLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Flow[] flows = new Flow[3];
        ScanController scanController = this.$repo;
        BleScanner bleScanner = this.$settings;
        long j = this.$timeoutMillis;
        // LE scanning needs FirstState in the settings plus BLUETOOTH_ADMIN. The flow body runs
        // only once its collector starts, so no scan starts while the array is being filled.
        flows[0] = (scanController.settings.items.contains(FirstState.INSTANCE) && PermissionUtils.hasPermission(scanController.context, "android.permission.BLUETOOTH_ADMIN")) ? FlowKt.flow((collector, c) -> new ScanSessionStarter(scanController, bleScanner, j).invoke((kotlinx.coroutines.flow.FlowCollector) collector, (Continuation) c)) : FlowKt.emptyFlow();
        final ScanController scanController2 = this.$repo;
        BleScanner bleScanner2 = this.$settings;
        long j2 = this.$timeoutMillis;
        // Bluetooth discovery runs only when SecondState is enabled and BLUETOOTH_ADMIN is granted.
        flows[1] = (scanController2.settings.items.contains(SecondState.INSTANCE) && PermissionUtils.hasPermission(scanController2.context, "android.permission.BLUETOOTH_ADMIN")) ? FlowKt.flow((collector, c) -> new ScanFlowJob(scanController2, (kotlinx.coroutines.flow.FlowCollector) collector, "android.bluetooth.device.action.FOUND", (intent, timestamp, c2) -> new DeviceInfoMapper(scanController2, bleScanner2, j2).invoke(intent, timestamp, (Continuation) c2), scanController2.getBluetoothStarter(), (kotlin.jvm.functions.Function1) new ReceiverRegistrar(scanController2)).run((Continuation) c)) : FlowKt.emptyFlow();
        ScanController scanController3 = this.$repo;
        BleScanner bleScanner3 = this.$settings;
        long j3 = this.$timeoutMillis;
        // Wi-Fi results need ThirdState and ACCESS_WIFI_STATE. The fetcher receives the same
        // settings and timeout as the Bluetooth flows.
        flows[2] = (scanController3.settings.items.contains(ThirdState.INSTANCE) && PermissionUtils.hasPermission(scanController3.context, "android.permission.ACCESS_WIFI_STATE")) ? FlowKt.flow((collector, c) -> new WifiScanResultsFetcher(scanController3, bleScanner3, j3).invoke((kotlinx.coroutines.flow.FlowCollector) collector, (Continuation) c)) : FlowKt.emptyFlow();
        Iterator it = ((Iterable) CollectionsKt.listOf(flows)).iterator();
        Channel eventChannel = this.$finalResultChannel;
        // Each flow is collected in its own coroutine into the shared result channel
        while (it.hasNext()) {
            Flow flow = (Flow) it.next();
            // The loop does not wait for collection: the lambda returns Unit as soon as all three
            // coroutines are launched. A coroutine given an empty flow finishes after collecting
            // nothing.
            BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> CollectFlowCoroutineKt.collectFlow(flow, eventChannel, (Continuation) c));
        }
        return Unit.INSTANCE;
    }
}
