package app.sync4;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.account.AccountScope;
import app.bootstrap.ComponentInitializer;
import app.core.SessionSettings;
import app.messenger.ConfigIntJ;
import app.scheduler2.ExecutionStrategy;
import app.startup.StartupDispatcher;
import kotlin.coroutines.Continuation;

public final class ConfigSyncJob extends ExecutionStrategy {

    /**
     * Passes no step as the remaining ExecutionStrategy argument.
     */
    public ConfigSyncJob(@NotNull ComponentInitializer componentInitializer, @NotNull SessionSettings sessionSettings) {
        super(componentInitializer, sessionSettings, null);
    }

    @Override
    public Object execute(@NotNull AccountScope accountScope, @NotNull Continuation continuation) {
        // If dispatch returns the same value as kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED(), that value is handed back unchanged.
        // Any other result is reported as Unit.
        Object result = StartupDispatcher.dispatch(ConfigIntJ.INSTANCE, continuation);
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
