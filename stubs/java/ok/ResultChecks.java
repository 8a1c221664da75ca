// Stand-in for the survey SDK's result helpers (the SDK is not served).
package ok;

public final class ResultChecks {

    public static boolean isFailure(Result2<?> result) {
        return result instanceof Result2.Failure;
    }
}
