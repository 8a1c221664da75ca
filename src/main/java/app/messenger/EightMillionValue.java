/*
 * Singleton int provider backed by EightMillionSupplier; kotlin.Lazy runs the supplier on the
 * first value() call, and later calls reuse its result.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class EightMillionValue extends AbstractValueProvider {

    @NotNull
    public static final EightMillionValue INSTANCE = new EightMillionValue();

    @NotNull
    public static final Lazy lazyValue;

    public EightMillionValue() {
        super();
    }

    @Override
    public int value() {
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(EightMillionSupplier.INSTANCE);
    }
}
