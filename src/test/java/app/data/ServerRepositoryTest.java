package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.config.ScanRecord2;
import app.config2.ConfigSettings;
import app.config3.CounterSecond;
import app.consent.ConsentManager;
import app.display.IntValueB;
import app.errors.TimedRecord;
import app.insights.SyncRepository;
import app.session2.Source;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRepositoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void consentRecordSentToTheServerComesBackAndConsentRefreshesOverIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartupService service = new StartupService();
        service.start(context);
        ServerRepository repository = new ServerRepository(context, null, service);
        ScanRecord2 record = new ScanRecord2(3L, 5L, new Source[0], 7L, IntValueB.INSTANCE, CounterSecond.INSTANCE, "ad-id", "false");

        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.fetchPage(record, c)) instanceof TimedRecord);
        ScanRecord2 back = (ScanRecord2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.findRecord(c));
        assertEquals(record, back);
        assertEquals("ad-id", back.getLabel());

        ConfigSettings settings = new ConfigSettings(false);
        ConsentManager consent = new ConsentManager(service, repository, settings);
        consent.setSyncService(new SyncRepository(service, repository, settings, false));
        assertTrue((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> consent.refresh(c)));
    }
}
