/*
 * Reports an outcome: a typed response body on success, or the exception.
 */
package error.reporting;

public interface Callback<T> {

    void onSuccess(T responseBody);

    void onError(Exception error);

}
