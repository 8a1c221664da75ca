package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 0.
 */
public final class Code0 extends Flags {

    /**
     * Singleton instance of Code0.
     */
    @NotNull
    public static final Code0 INSTANCE = new Code0();

    /**
     * Creates the code with value 0.
     */
    public Code0() {
        // Hands value 0 and a null second argument to Flags.
        super(0);
    }
}
