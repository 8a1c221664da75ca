/*
 * Singleton provider of the int from SevenHundredEightyThreeThousandSupplier; kotlin.Lazy defers
 * the supplier to the first value() call and keeps its result for all later calls.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class SevenHundredEightyThreeThousandValue extends AbstractValueProvider {

    @NotNull
    public static final SevenHundredEightyThreeThousandValue INSTANCE = new SevenHundredEightyThreeThousandValue();

    @NotNull
    public static final Lazy lazyValue;

    public SevenHundredEightyThreeThousandValue() {
        super();
    }

    @Override
    public int value() {
        // The boxed result is read back as a Number and narrowed to int.
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(SevenHundredEightyThreeThousandSupplier.INSTANCE);
    }
}
