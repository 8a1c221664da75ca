// Stand-in for the survey SDK's result type (the SDK is not served): a step's outcome, either a
// success with its value or a failure.
package ok;

public abstract class Result2<T> {

    public static final class Success<T> extends Result2<T> {
        private final T value;

        public Success(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    @SuppressWarnings("rawtypes")
    public abstract static class Failure extends Result2 {

        /** A step that had nothing to work on. */
        public static final class Empty extends Failure {
            public static final Empty INSTANCE = new Empty();
        }

        /** A step that failed with an exception. */
        public static final class Error extends Failure {
            private final Throwable cause;

            public Error(Throwable cause) {
                this.cause = cause;
            }

            public Throwable getCause() {
                return cause;
            }
        }
    }
}
