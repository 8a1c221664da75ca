/*
 * Singleton state extending AbstractBase; the constructor stays public, so INSTANCE need not be
 * unique.
 */
package app.bootstrap;

import org.jetbrains.annotations.NotNull;

public final class ThirdState extends AbstractBase {

    @NotNull
    public static final ThirdState INSTANCE = new ThirdState();

    public ThirdState() {
        super();
    }
}
