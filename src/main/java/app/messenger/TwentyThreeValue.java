/*
 * Int provider backed by TwentyThreeSupplier; the value is produced on the first value() call, and
 * every later call reads the same cached result.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class TwentyThreeValue extends AbstractValueProvider {

    @NotNull
    public static final TwentyThreeValue INSTANCE = new TwentyThreeValue();

    @NotNull
    public static final Lazy lazyValue;

    public TwentyThreeValue() {
        super();
    }

    @Override
    public int value() {
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(TwentyThreeSupplier.INSTANCE);
    }
}
