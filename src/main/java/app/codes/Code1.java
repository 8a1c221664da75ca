package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 1.
 */
public final class Code1 extends Flags {

    /**
     * Singleton instance of Code1.
     */
    @NotNull
    public static final Code1 INSTANCE = new Code1();

    /**
     * Creates the code with value 1.
     */
    public Code1() {
        // Hands value 1 and a null second argument to Flags.
        super(1);
    }
}
