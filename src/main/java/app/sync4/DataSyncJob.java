/*
 * ExecutionStrategy that gives its superclass an InitCoroutine built from the same context,
 * settings and initializer as its step. Its execute step dispatches a ContentState wrapping the
 * injected ScanRecord2 through TrackerHelper.
 */
package app.sync4;

import android.content.Context;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.account.AccountScope;
import app.bootstrap.ComponentInitializer;
import app.config.ScanRecord2;
import app.core.SessionSettings;
import app.feed.ContentState;
import app.messenger.TrackerHelper;
import app.scheduler2.ExecutionStrategy;
import kotlin.coroutines.Continuation;

public final class DataSyncJob extends ExecutionStrategy {

    @NotNull
    public final ScanRecord2 store;

    public DataSyncJob(@NotNull Context context, @NotNull SessionSettings sessionSettings, @NotNull ComponentInitializer componentInitializer, @NotNull ScanRecord2 scanRecord2) {
        super(componentInitializer, sessionSettings, new InitCoroutine(context, sessionSettings, componentInitializer, null));
        this.store = scanRecord2;
    }

    @Override
    public Object execute(@NotNull AccountScope accountScope, @NotNull Continuation continuation) {
        Object result = TrackerHelper.dispatch(new ContentState(this.store), continuation);
        // The suspension marker is passed back unchanged so the caller can wait; any completed
        // result is replaced by Unit.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
