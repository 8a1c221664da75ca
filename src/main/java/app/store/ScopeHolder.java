/*
 * Static helpers for coroutine scopes: getScope serves a lazily built value, and two factories
 * make a fresh Default-dispatcher scope and wrap it in a WorkerScope, with or without a parentless
 * supervisor job.
 */
package app.store;

import org.jetbrains.annotations.NotNull;

import app.bluetooth.WorkerScope;
import app.coroutine.DelegatingScope;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public abstract class ScopeHolder {
    @NotNull
    public static final Lazy scopeLazy = LazyKt.lazy(RepositoryFactory.INSTANCE);

    public static final CoroutineExceptionHandler getScope() {

        return (CoroutineExceptionHandler) scopeLazy.getValue();

    }

    @NotNull
    public static final CoroutineScope createScope() {
        // Each call builds a new scope, and nothing is cached.
        return CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(DelegatingScope.instance));
    }

    // The passed job is never used: bit 0 of mask selects a new job, otherwise none is given.
    public static WorkerScope createWorker(Job job, int mask) {
        CompletableJob workerJob = null;

        if ((mask & 1) != 0) {
            // SupervisorJob(null) has no parent, so no outer job can cancel it.
            workerJob = SupervisorKt.SupervisorJob(null);
        }

        return new WorkerScope(createScope(), workerJob);
    }

}
