package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 5.
 */
public final class Code5 extends Flags {

    /**
     * Singleton instance of Code5.
     */
    @NotNull
    public static final Code5 INSTANCE = new Code5();

    /**
     * Creates the code with value 5.
     */
    public Code5() {
        // Hands value 5 and a null second argument to Flags.
        super(5);
    }
}
