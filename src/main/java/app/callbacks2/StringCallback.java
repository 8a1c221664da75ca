/*
 * Single-method callback that hands one non-null string result back to its caller.
 */
package app.callbacks2;

import androidx.annotation.NonNull;

public interface StringCallback {
    void onResult(@NonNull String result);
}
