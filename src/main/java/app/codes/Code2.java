package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 2.
 */
public final class Code2 extends Flags {

    /**
     * Singleton instance of Code2.
     */
    @NotNull
    public static final Code2 INSTANCE = new Code2();

    /**
     * Creates the code with value 2.
     */
    public Code2() {
        // Hands value 2 and a null second argument to Flags.
        super(2);
    }
}
