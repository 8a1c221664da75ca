package app.store;

import org.jetbrains.annotations.NotNull;

import app.bluetooth.WorkerScope;
import app.coroutine.DelegatingScope;
import rq.b2_2;
import rq.x1_2;

public abstract class ScopeHolder {
    @NotNull
    public static final un.l_2 scopeLazy = un.m_2.b(RepositoryFactory.INSTANCE);

    /**
     * Casts the held value on every call. A value of another type fails with ClassCastException
     * here.
     */
    public static final rq.k0_2 getScope() {

        return (rq.k0_2) scopeLazy.getValue();

    }

    @NotNull
    public static final rq.m0_2 createScope() {
        return rq.n0_2.a(rq.b1_2.b().I(DelegatingScope.instance));
    }

    // The passed job is never used: bit 0 of mask selects a new job, otherwise none is given.
    public static WorkerScope createWorker(x1_2 job, int mask) {
        rq.a0_2 workerJob = null;

        if ((mask & 1) != 0) {
            workerJob = b2_2.b(null, 1, null);
        }

        // createScope runs on every call, so each worker gets a fresh scope.
        return new WorkerScope(createScope(), workerJob);
    }

}
