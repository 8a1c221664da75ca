/*
 * Singleton ScanMode whose code is 2, built once as INSTANCE in the static initializer.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class PausedState extends ScanMode {
    @NotNull
    public static final PausedState INSTANCE;
    
    public PausedState() {
        super();
    }
    
    @Override
    public int getCode() {
        return 2;
    }
    
    static {
        INSTANCE = new PausedState();
    }
}
