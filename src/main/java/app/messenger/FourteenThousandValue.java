/*
 * Lazily computed int provider: FourteenThousandSupplier runs on the first value() call, and each
 * call then unboxes the cached object through Number.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class FourteenThousandValue extends AbstractValueProvider {

    @NotNull
    public static final FourteenThousandValue INSTANCE = new FourteenThousandValue();

    @NotNull
    public static final Lazy lazyValue;

    public FourteenThousandValue() {
        super();
    }

    @Override
    public int value() {
        // Later calls repeat only the cast and intValue(), not the supplier.
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(FourteenThousandSupplier.INSTANCE);
    }
}
