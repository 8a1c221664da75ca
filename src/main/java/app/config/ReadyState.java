/*
 * Singleton ScanMode whose code is 1, built once as INSTANCE in the static initializer.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class ReadyState extends ScanMode {
    @NotNull
    public static final ReadyState INSTANCE;
    
    public ReadyState() {
        super();
    }
    
    @Override
    public int getCode() {
        return 1;
    }
    
    static {
        INSTANCE = new ReadyState();
    }
}
