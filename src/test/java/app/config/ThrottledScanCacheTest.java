package app.config;

import static org.junit.Assert.assertEquals;

import app.base2.FactoryBase;
import app.codes.Code0;
import app.codes.Flags;
import app.meta.EventMeta;
import app.state.BaseStateHolder;
import java.util.Arrays;
import java.util.Collections;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

public class ThrottledScanCacheTest {
    private static final EventMeta META = new EventMeta() {};

    /** A measurement of one address, named like the cache's keys. */
    private static final class Reading extends BaseStateHolder {
        private final String name;
        private final long time;

        Reading(String name, long time) {
            this.name = name;
            this.time = time;
        }

        @Override public long getStartTime() { return time; }
        @Override public FactoryBase getDescriptor() { return META; }
        @Override public EventMeta createState() { return META; }
        @Override public String getName() { return name; }
        @Override public String address() { return "aa:bb"; }
        @Override public Flags flags() { return Code0.INSTANCE; }
        @Override public long timestamp() { return time; }
    }

    private final ThrottledScanCache cache = new ThrottledScanCache(h -> h.getName(), h -> h.timestamp());

    @SuppressWarnings("unchecked")
    private Object partition(long minIntervalMs, BaseStateHolder... items) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> cache.partitionByInterval(Arrays.asList(items), minIntervalMs, (Continuation) cont));
    }

    private void record(BaseStateHolder... events) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> cache.recordLastSeen(Arrays.asList(events), cont));
    }

    /** Unknown keys go to the batch; a recorded key lets through only arrivals the interval away from it, either side. */
    @Test
    public void repeatsWithinTheIntervalOfTheLastSeenTimeAreDropped() throws Exception {
        Reading first = new Reading("wifi", 1000);
        assertEquals(new Pair<>(Collections.emptyList(), Collections.singletonList(first)), partition(500, first));

        record(first, new Reading("wifi", 900));
        Reading tooSoon = new Reading("wifi", 1400);
        Reading later = new Reading("wifi", 1600);
        Reading earlier = new Reading("wifi", 400);
        Reading other = new Reading("ble", 1400);
        assertEquals(new Pair<>(Arrays.asList(later, earlier), Collections.singletonList(other)),
                partition(500, tooSoon, later, earlier, other));

        // A later batch with an older time does not lower the last-seen time.
        record(new Reading("wifi", 200));
        assertEquals(new Pair<>(Collections.emptyList(), Collections.emptyList()), partition(500, tooSoon));
    }
}
