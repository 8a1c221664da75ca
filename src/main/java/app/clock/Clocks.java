package app.clock;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * The Clocks class provides a lazy value created from BootTimeProvider.
 */
public abstract class Clocks {

    /**
     * Lazy value initialized with LazyKt from BootTimeProvider.
     */
    @NotNull
    public static final Lazy clock = LazyKt.lazy(BootTimeProvider.INSTANCE);
}
