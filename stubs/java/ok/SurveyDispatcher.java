// Stand-in for the survey SDK's dispatcher (the SDK is not served): holds its cache and executor.
package ok;

public final class SurveyDispatcher {

    private final Cache2 cache;
    private final Executor2 executor;

    public SurveyDispatcher(Cache2 cache, Executor2 executor) {
        this.cache = cache;
        this.executor = executor;
    }
}
