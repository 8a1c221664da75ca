package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 6.
 */
public final class Code6 extends Flags {

    /**
     * Singleton instance of Code6.
     */
    @NotNull
    public static final Code6 INSTANCE = new Code6();

    /**
     * Creates the code with value 6.
     */
    public Code6() {
        // Hands value 6 and a null second argument to Flags.
        super(6);
    }
}
