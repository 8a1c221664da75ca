package app.display;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Listener is declared NotNull for both getter and setter.
 */
public interface TimedListenerHolder {
    long getTimeMillis();

    @NotNull
    Function1 getListener();

    void setListener(@NotNull Function1 listener);

}
