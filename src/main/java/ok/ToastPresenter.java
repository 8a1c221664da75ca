/*
 * Sink that shows each message it receives as a long-duration Android toast, using the context
 * given at construction.
 */
package ok;

import android.content.Context;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;

public final class ToastPresenter implements ToastSink {

    @NotNull
    public final Context context;

    public ToastPresenter(@NotNull Context context) {
        this.context = context;
    }

    @Override
    public final void ingest(@NotNull String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
