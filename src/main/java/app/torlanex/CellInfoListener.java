/*
 * Receives cell-info updates through the older PhoneStateListener route. Each list that is not
 * empty goes to a suspend block, run in a new coroutine in the given scope.
 */
package app.torlanex;

import android.telephony.PhoneStateListener;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class CellInfoListener extends PhoneStateListener {
    public final Function2 block;
    /**
     * This job is the launch context, so every coroutine started for an update is its child and is
     * cancelled along with it.
     */
    public final kotlinx.coroutines.CompletableJob deferred;
    public final kotlinx.coroutines.CoroutineScope scope;

    public CellInfoListener(kotlinx.coroutines.CoroutineScope coroutineScope, kotlinx.coroutines.CompletableJob deferred, Function2 function2) {
        this.scope = coroutineScope;
        this.deferred = deferred;
        this.block = function2;
    }

    @Override
    public void onCellInfoChanged(List list) {
        // A null list counts as empty and is dropped with the other empty ones, so block never
        // sees null or an empty list.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        if (list.isEmpty()) {
            return;
        }
        // Each update gets its own call of block in this listener's scope, with deferred passed
        // alongside.
        List cells = list;
        kotlinx.coroutines.BuildersKt.launch(this.scope, this.deferred, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> this.block.invoke(cells, continuation));
    }
}
