/*
 * Singleton state object; INSTANCE is shared, though the public constructor still allows more
 * instances.
 */
package app.bootstrap;

import org.jetbrains.annotations.NotNull;

public final class FirstState extends AbstractBase {

    @NotNull
    public static final FirstState INSTANCE = new FirstState();

    public FirstState() {
        super();
    }
}
