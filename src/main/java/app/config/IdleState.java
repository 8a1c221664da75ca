/*
 * Singleton ScanMode whose code is 0, built once as INSTANCE in the static initializer.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class IdleState extends ScanMode {
    @NotNull
    public static final IdleState INSTANCE;
    
    public IdleState() {
        super();
    }
    
    @Override
    public int getCode() {
        return 0;
    }
    
    static {
        INSTANCE = new IdleState();
    }
}
