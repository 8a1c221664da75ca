package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.availability.FailedState;
import app.data.StartupService;
import app.resume.SuspendedResume;
import cache.CacheRecord;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {

    @Test
    public void cachedContentIsValidOnceFlaggedFreshAndItsLatestRecordIsRead() throws Exception {
        StartupService service = new StartupService();
        service.start(RuntimeEnvironment.getApplication());
        ContentStore store = new ContentStore(service);
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.isValid(c)));

        CacheRecord content = new CacheRecord(1L, "https://example.org/feed", 10L, 99L, "etag", null, false);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> service.dispatch(new SuspendedResume(content, FailedState.INSTANCE), c));
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.isValid(c)));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.setFlag(true, c));
        assertTrue((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.isValid(c)));
        assertEquals((Object) 99L, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.fetchToken(c)));
    }
}
