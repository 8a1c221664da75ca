// Stand-in for the survey SDK's step type (the SDK is not served): one step from an input to a result.
package ok;

public abstract class Handler2<P, R> {

    public abstract Result2<R> invoke(P arg);
}
