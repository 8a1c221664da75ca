/*
 * Singleton ScanMode whose code is 3, built once as INSTANCE in the static initializer.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class StoppedState extends ScanMode {
    @NotNull
    public static final StoppedState INSTANCE;
    
    public StoppedState() {
        super();
    }
    
    @Override
    public int getCode() {
        return 3;
    }
    
    static {
        INSTANCE = new StoppedState();
    }
}
