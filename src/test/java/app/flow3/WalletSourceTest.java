package app.flow3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.availability.FailedState;
import app.core.MeasurementSummary;
import app.core.PlaybackOptions;
import app.data.StartupService;
import app.display.FailureResult;
import app.resume.SuspendedResume;
import app.sync4.NoOpSyncWorker;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletSourceTest {

    @Test
    public void fetchFailsAtOnceWithoutASummaryElseSendsItsRequestAroundTheClosestOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartupService service = new StartupService();
        service.start(context);
        PlaybackOptions options = new PlaybackOptions(true, false, 0L, false, 1000L, 60_000L, 5000L, 3, 0L, 0, 0f, 0L, "a, ,b");
        WalletRepository source = new WalletRepository(context, service, new NoOpSyncWorker(), options);

        Object outcome = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> source.fail(EmptyCoroutineContext.INSTANCE, c));
        assertTrue(((FailureResult) outcome).getThrowable() instanceof IllegalStateException);

        // A summary far outside the window of now is still the closest one; the record service
        // refuses the fetch request built on it.
        MeasurementSummary summary = new MeasurementSummary(0L, 0L, 1234L, 0.0, 0.0, "m", null, null, null, null, null, true);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> service.dispatch(new SuspendedResume(summary, FailedState.INSTANCE), c));
        assertEquals((Object) 1234L, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new LatestTimestamp(source).invoke(c)));
        outcome = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> source.fail(EmptyCoroutineContext.INSTANCE, c));
        assertTrue(((FailureResult) outcome).getThrowable() instanceof IllegalArgumentException);
    }
}
