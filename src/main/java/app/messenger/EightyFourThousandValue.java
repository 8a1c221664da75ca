/*
 * Int provider over EightyFourThousandSupplier; lazyValue is created in the static initializer,
 * but the supplier runs only when value() first asks for it.
 */
package app.messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.jetbrains.annotations.NotNull;

public final class EightyFourThousandValue extends AbstractValueProvider {

    @NotNull
    public static final EightyFourThousandValue INSTANCE = new EightyFourThousandValue();

    @NotNull
    public static final Lazy lazyValue;

    public EightyFourThousandValue() {
        super();
    }

    @Override
    public int value() {
        // Throws ClassCastException if the supplier yields something that is not a Number.
        return ((Number) lazyValue.getValue()).intValue();
    }

    static {
        lazyValue = LazyKt.lazy(EightyFourThousandSupplier.INSTANCE);
    }
}
