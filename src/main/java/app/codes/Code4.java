package app.codes;

import org.jetbrains.annotations.NotNull;

/**
 * Code representing value 4.
 */
public final class Code4 extends Flags {

    /**
     * Singleton instance of Code4.
     */
    @NotNull
    public static final Code4 INSTANCE = new Code4();

    /**
     * Creates the code with value 4.
     */
    public Code4() {
        // Hands value 4 and a null second argument to Flags.
        super(4);
    }
}
