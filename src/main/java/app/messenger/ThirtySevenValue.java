/*
 * Holds ConstantThirtySevenSupplier behind a kotlin.Lazy, so value() triggers the supplier once
 * and then returns the cached number as an int.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class ThirtySevenValue extends AbstractValueProvider {

    @NotNull
    public static final ThirtySevenValue INSTANCE = new ThirtySevenValue();

    @NotNull
    public static final Lazy lazyValue;

    public ThirtySevenValue() {
        super();
    }

    @Override
    public int value() {
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(ConstantThirtySevenSupplier.INSTANCE);
    }
}
