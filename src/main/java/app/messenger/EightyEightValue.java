/*
 * Exposes the int from EightyEightSupplier; the static Lazy computes it once on demand, and later
 * value() calls read the cached result.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class EightyEightValue extends AbstractValueProvider {

    @NotNull
    public static final EightyEightValue INSTANCE = new EightyEightValue();

    @NotNull
    public static final Lazy lazyValue;

    public EightyEightValue() {
        super();
    }

    @Override
    public int value() {
        // Any Number result is narrowed with intValue().
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(EightyEightSupplier.INSTANCE);
    }
}
