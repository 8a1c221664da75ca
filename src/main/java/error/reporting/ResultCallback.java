/*
 * Hands one finished Result2, with code, body or error, to the caller.
 */
package error.reporting;

public interface ResultCallback {

    void onResult(Result2 result);

}
