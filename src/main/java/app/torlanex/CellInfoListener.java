package app.torlanex;

import android.telephony.PhoneStateListener;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class CellInfoListener extends PhoneStateListener {
    public final Function2 block;
    public final rq.a0_2 deferred;
    public final rq.m0_2 scope;

    public CellInfoListener(rq.m0_2 coroutineScope, rq.a0_2 deferred, Function2 function2) {
        this.scope = coroutineScope;
        this.deferred = deferred;
        this.block = function2;
    }

    @Override
    public void onCellInfoChanged(List list) {
        // A null list counts as empty, and empty updates are dropped, so block only ever receives
        // a non-empty list.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        if (list.isEmpty()) {
            return;
        }
        // Each update gets its own ListInvoker in this listener's scope, with deferred passed
        // alongside.
        rq.i_2.d(this.scope, this.deferred, null, new ListInvoker(this.block, list, null), 2, null);
    }
}
