/*
 * Shared singleton state; INSTANCE is one object, but the public constructor can make others.
 */
package app.bootstrap;

import org.jetbrains.annotations.NotNull;

public final class SecondState extends AbstractBase {

    @NotNull
    public static final SecondState INSTANCE = new SecondState();

    public SecondState() {
        super();
    }
}
