/*
 * Returns the int from ZeroSupplier, produced lazily on first use and cached in the static
 * lazyValue shared by all instances.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class ZeroValue extends AbstractValueProvider {

    @NotNull
    public static final ZeroValue INSTANCE = new ZeroValue();

    @NotNull
    public static final Lazy lazyValue;

    public ZeroValue() {
        super();
    }

    @Override
    public int value() {
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(ZeroSupplier.INSTANCE);
    }
}
