package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 7.
 */
public final class Code7 extends Flags {

    /**
     * Singleton instance of Code7.
     */
    @NotNull
    public static final Code7 INSTANCE = new Code7();

    /**
     * Creates the code with value 7.
     */
    public Code7() {
        // Hands value 7 and a null second argument to Flags.
        super(7);
    }
}
