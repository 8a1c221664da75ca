package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.config.ScanRecord2;
import app.config2.ConfigSettings;
import app.codes.Code6;
import app.codes.Code7;
import app.config3.CounterSecond;
import app.consent.ConsentManager;
import app.display.IntValueB;
import app.errors.TimedRecord;
import app.insights.SyncRepository;
import app.session2.Source;
import app.state.CircularBuffer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import host.HostStartTest;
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

    @Test
    public void itemsAreReadInPagesAfterTheOnesSkipped() throws Exception {
        ServerRepository repository = new ServerRepository(RuntimeEnvironment.getApplication(), null, null);
        if (((List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.listEntries(c))).size() % 2 == 1) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.saveItem(Code7.INSTANCE, CircularBuffer.INSTANCE, c));
        }
        int held = ((List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.listEntries(c))).size();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.saveItem(Code6.INSTANCE, CircularBuffer.INSTANCE, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.saveItem(Code7.INSTANCE, CircularBuffer.INSTANCE, c));

        List<?> page = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.loadPagedItems(held / 2, 2, c));
        assertEquals(2, page.size());
        assertEquals(6, ((JsonElement) page.get(0)).getAsJsonObject().get("flags").getAsInt());
        assertEquals(7, ((JsonElement) page.get(1)).getAsJsonObject().get("flags").getAsInt());
        JsonElement first = (JsonElement) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.loadFirstItem(held, c));
        assertEquals(6, first.getAsJsonObject().get("flags").getAsInt());
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.loadFirstItem(held + 2, c)));
    }

    @Test
    public void settingsAreTheLatestTheServerKeeps() throws Exception {
        ServerRepository repository = new ServerRepository(RuntimeEnvironment.getApplication(), null, null);
        for (long startTime : new long[] {60L, 90L}) {
            HostStartTest.serve(HostStartTest.settings(startTime));
        }
        assertEquals(90, ((JsonObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.fetchSettings(c))).get("startTime").getAsInt());
    }
}
