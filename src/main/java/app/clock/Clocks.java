package app.clock;

import app.coroutines2.Lazy;
import app.coroutines2.LazyFactory;

import org.jetbrains.annotations.NotNull;

/**
 * The Clocks class provides a lazy value created from BootTimeProvider.
 */
public abstract class Clocks {

    /**
     * Lazy value initialized with LazyFactory from BootTimeProvider.
     */
    @NotNull
    public static final Lazy clock = LazyFactory.lazy(BootTimeProvider.INSTANCE);
}
