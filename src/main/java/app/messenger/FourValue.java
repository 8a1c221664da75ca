/*
 * Returns the int from FourSupplier, computed once through kotlin.Lazy when value() is first
 * called and cached after that.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class FourValue extends AbstractValueProvider {

    @NotNull
    public static final FourValue INSTANCE = new FourValue();

    @NotNull
    public static final Lazy lazyValue;

    public FourValue() {
        super();
    }

    @Override
    public int value() {
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(FourSupplier.INSTANCE);
    }
}
