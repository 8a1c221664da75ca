package app.sync3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.MeasurementSummary;
import app.display.FailureResult;
import app.display.OutcomeBase;
import app.display.SuccessResult;
import app.events.BatchRequestEvent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.HostStartTest;
import sdk.SdkInitializer;
import server.ReplacementServer;

/** The location worker's batch upload to the record service, with its retries and follow-up. */
@RunWith(RobolectricTestRunner.class)
public class BatchUploadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** The worker that this test's start makes, not one that an earlier test's start left behind. */
    private static ReminderManager started() throws Exception {
        Object earlier = SdkInitializer.getComponents();
        HostStartTest.startProviders();
        HostStartTest.await(() -> SdkInitializer.getComponents() != earlier
                && SdkInitializer.getComponents().getSecondarySource() instanceof ReminderManager);
        return (ReminderManager) SdkInitializer.getComponents().getSecondarySource();
    }

    private static OutcomeBase upload(ReminderManager worker, List<Object> items) throws Exception {
        AtomicReference<OutcomeBase> heard = new AtomicReference<>();
        FeatureSyncTest.run(c -> worker.dispatchEvent(new BatchRequestEvent(items, result -> {
            heard.set(result);
            return Unit.INSTANCE;
        }), c));
        return heard.get();
    }

    @Test
    public void anUploadedBatchIsHeldReadBackAndBecomesTheSyncState() throws Exception {
        ReminderManager worker = started();
        MeasurementSummary summary = new MeasurementSummary(1000L, 2000L, 3L, 1.5, 0.5, "m", null, null, null, null, null, true);
        assertTrue(upload(worker, Collections.singletonList(summary)) instanceof SuccessResult);
        assertEquals(Collections.singletonList(summary), FeatureSyncTest.run(c -> worker.fetchPage(1, c)));
        HostStartTest.await(() -> summary.equals(worker.getSyncState()));
    }

    @Test
    public void aBatchRefusedOnEveryAttemptFailsWithoutFollowUp() throws Exception {
        ReminderManager worker = started();
        OutcomeBase outcome = upload(worker, Collections.singletonList("not a record"));
        assertTrue(outcome instanceof FailureResult);
        assertTrue(((FailureResult) outcome).getThrowable() instanceof IllegalArgumentException);
        assertEquals(Collections.emptyList(), FeatureSyncTest.run(c -> worker.fetchPage(1, c)));
        assertNull(worker.getSyncState());
    }
}
