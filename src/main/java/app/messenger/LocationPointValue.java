/*
 * Int provider whose Lazy wraps a fresh SevenFiftyTwoSupplier rather than a shared instance; the
 * supplier runs on the first value() call, and its result is cached.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class LocationPointValue extends AbstractValueProvider {

    @NotNull
    public static final LocationPointValue INSTANCE = new LocationPointValue();

    @NotNull
    public static final Lazy lazyValue;

    public LocationPointValue() {
        super();
    }

    @Override
    public int value() {
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(new SevenFiftyTwoSupplier());
    }
}
