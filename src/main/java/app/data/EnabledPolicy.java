/*
 * A PolicyProvider whose isReady always answers a boxed true at once, never suspending.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class EnabledPolicy implements PolicyProvider {

    @Override
    public Object isReady(@NotNull kotlin.coroutines.Continuation<? super Boolean> continuation) {
        return kotlin.coroutines.jvm.internal.Boxing.boxBoolean(true);
    }
}
