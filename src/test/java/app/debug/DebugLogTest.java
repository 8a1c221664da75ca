package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import com.ixtaren.pilgrim.DebugLogItem;
import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimSdk;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    private static final List<DebugLogItem> LOGS = Arrays.asList(
            new DebugLogItem(1, LogLevel.DEBUG, "Walking north", "MOVING", null, null),
            new DebugLogItem(2, LogLevel.INFO, "Arrived at a stop", "STOPPED", "stop", "40.7, -74.0"),
            new DebugLogItem(3, LogLevel.ERROR, "Server refused", null, null, null),
            new DebugLogItem(4, LogLevel.DEBUG, "", null, null, null));

    /** Makes the change, then waits until the filter has run with the given search text. */
    private static void await(DebugLogAdapter adapter, Runnable change, String text) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        change.run();
        adapter.getFilter().filter(text, count -> done.set(true));
        for (int i = 0; i < 3000 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchLevelAndTypeFiltersNarrowTheList() throws Exception {
        DebugLogAdapter adapter = new DebugLogAdapter();
        await(adapter, () -> adapter.setLogs(LOGS), "");
        assertEquals(4, adapter.getItemCount());

        await(adapter, () -> { }, "SERVER");
        // the entry without notes passes any search
        assertEquals(Arrays.asList(LOGS.get(2), LOGS.get(3)), adapter.getFilteredLogs());

        await(adapter, () -> adapter.setMinLevel(LogLevel.INFO), "SERVER");
        await(adapter, () -> { }, "");
        assertEquals(Arrays.asList(LOGS.get(1), LOGS.get(2)), adapter.getFilteredLogs());

        await(adapter, () -> adapter.setFilterTypes(new HashSet<>(Collections.singletonList("trigger"))), "");
        assertEquals(Collections.singletonList(LOGS.get(1)), adapter.getFilteredLogs());
    }

    @Test
    public void exportSharesTheDebugInfoAndTheLogs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Uri> uris = DebugExporter.INSTANCE.exportAll(context, LOGS, "t1");
        assertEquals(3, uris.size());
        assertEquals("com.example.tapestri.pilgrimsdk.debugging.log.email.provider", uris.get(1).getAuthority());
        File shared = new File(context.getExternalFilesDir(null), "shared/Pilgrim SDK Logs - t1.txt");
        assertTrue(new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8).contains("Arrived at a stop"));
        assertTrue(PilgrimSdk.getDebugInfo().startsWith("Started: true"));
    }
}
