/*
 * Singleton whose value() returns ConstantFiveFortyTwoSupplier's result, computed lazily on the
 * first call and cached in the shared lazyValue for every later call.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class FiveFortyTwoValue extends AbstractValueProvider {

    @NotNull
    public static final FiveFortyTwoValue INSTANCE = new FiveFortyTwoValue();

    @NotNull
    public static final Lazy lazyValue;

    public FiveFortyTwoValue() {
        super();
    }

    @Override
    public int value() {
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(ConstantFiveFortyTwoSupplier.INSTANCE);
    }
}
