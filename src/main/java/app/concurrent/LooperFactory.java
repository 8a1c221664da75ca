package app.concurrent;

import android.os.HandlerThread;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

public final class LooperFactory {
    @NotNull
    public final Looper createLooper() {
        // Each thread is named by the current nanoTime.
        HandlerThread thread = new HandlerThread(String.valueOf(System.nanoTime()));
        // The thread must be started first; getLooper returns null for a thread that is not alive.
        thread.start();
        return thread.getLooper();
    }
}
