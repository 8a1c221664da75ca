/*
 * Passes the platform's cell-info callback on to a coroutine. The list that arrives completes the
 * held CompletableDeferred, so a coroutine awaiting that deferred receives the cells.
 */
package app.torlanex;

import android.telephony.TelephonyManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CellInfoCallbackAdapter extends TelephonyManager.CellInfoCallback {
    public final kotlinx.coroutines.CompletableDeferred consumer;

    public CellInfoCallbackAdapter(kotlinx.coroutines.CompletableDeferred completable) {
        this.consumer = completable;
    }

    @Override
    public void onCellInfo(@NotNull List cells) {
        // complete returns false and changes nothing once the deferred is done, so only the first
        // list delivered is kept.
        this.consumer.complete(cells);
    }
}
