// Stand-in for the survey SDK's use-case base (the SDK is not served): a use case runs on the
// SDK's executor.
package ok;

public abstract class BaseUseCase<P, R> {

    protected final Executor2 executor;

    protected BaseUseCase(Executor2 executor) {
        this.executor = executor;
    }

    public abstract Result2<R> run(P params);
}
