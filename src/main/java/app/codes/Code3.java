package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 3.
 */
public final class Code3 extends Flags {

    /**
     * Singleton instance of Code3.
     */
    @NotNull
    public static final Code3 INSTANCE = new Code3();

    /**
     * Creates the code with value 3.
     */
    public Code3() {
        // Hands value 3 and a null second argument to Flags.
        super(3);
    }
}
