package app.sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.telephony.CellInfo;
import app.clock.Clocks;
import app.codes.ListCodeKt;
import app.report.ErrorEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;

@RunWith(RobolectricTestRunner.class)
public class ThrottlingCollectorTest {
    private final List<Object> sent = new ArrayList<>();
    private final PayloadBuilder throttle = new PayloadBuilder(60_000L);
    private final ThrottlingCollector collector = new ThrottlingCollector((value, cont) -> {
        sent.add(value);
        return Unit.INSTANCE;
    }, throttle);

    private void emit(List<CellInfo> cells) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> collector.emit(cells, cont));
    }

    /** Each kind of cell gives its own identity's fields; the scan time is turned into wall time. */
    @Test
    public void aListBecomesOneModelACellWithItsIdentityAndScanTime() throws Exception {
        CellInfo lte = CellInfoLteBuilder.newBuilder().setTimeStampNanos(5_000_000_000L)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("262").setMnc("01").setCi(42).setTac(7).build())
                .build();
        CellInfo nr = CellInfoNrBuilder.newBuilder().setTimeStampNanos(6_000_000_000L)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("310").setMnc("260").setNci(68_719_476_735L).setTac(9).build())
                .build();
        emit(Arrays.asList(lte, nr));

        @SuppressWarnings("unchecked")
        List<ErrorEvent> models = (List<ErrorEvent>) sent.get(0);
        ErrorEvent lteModel = models.get(0);
        assertEquals("lte", lteModel.address());
        assertEquals(Long.valueOf(42L), lteModel.getCount());
        assertEquals(Integer.valueOf(7), lteModel.getLineNumber());
        assertEquals("262", lteModel.getClassName());
        assertEquals("01", lteModel.getMethodName());
        assertEquals(5_000L + (Long) Clocks.clock.getValue(), lteModel.getStartTime());
        assertSame(ListCodeKt.getListCode(), lteModel.flags());
        ErrorEvent nrModel = models.get(1);
        assertEquals("nr", nrModel.address());
        assertEquals(Long.valueOf(68_719_476_735L), nrModel.getCount());
        assertEquals(Integer.valueOf(9), nrModel.getLineNumber());
    }

    /** After a list is sent, others are dropped until the interval has passed; an empty list is never sent. */
    @Test
    public void listsWithinTheIntervalAndEmptyListsAreDropped() throws Exception {
        List<CellInfo> cells = Collections.singletonList(CellInfoLteBuilder.newBuilder().build());
        emit(cells);
        emit(cells);
        assertEquals(1, sent.size());

        throttle.getLastEmitTime().addAndGet(-60_001L);
        emit(Collections.emptyList());
        assertEquals(1, sent.size());
        emit(cells);
        assertEquals(2, sent.size());
    }
}
