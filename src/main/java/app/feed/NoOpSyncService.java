/*
 * A Loader that reports itself enabled and refreshed without doing any work, and answers each load
 * by dispatching a Failure to the placeholder.
 */
package app.feed;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.Boxing;
import app.codes.Failure;
import app.consent.Loader;
import app.handlers.PlaceholderBase;
import app.resume.FailureDispatcher;
import kotlin.coroutines.Continuation;

public final class NoOpSyncService implements Loader {
    public NoOpSyncService() {
    }

    @Override
    public Object isEnabled(@NotNull Continuation continuation) {
        return Boxing.boxBoolean(true);
    }

    @Override
    public Object load(@NotNull PlaceholderBase placeholder, @NotNull Continuation continuation) {
        // The failure is sent before returning, so the caller gets Unit while the placeholder
        // receives the error.
        FailureDispatcher.dispatchFailure(placeholder, new Failure());
        return Unit.INSTANCE;
    }

    @Override
    public Object refresh(@NotNull Continuation continuation) {
        return Boxing.boxBoolean(true);
    }
}
