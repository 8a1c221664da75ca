/*
 * Reports true for null or zero-length text; text made only of whitespace counts as non-empty.
 */
package com.selrator.coreengine.obfuscated;

public class StringUtils {

    public static boolean isNullOrEmpty(CharSequence text) {
        boolean isValid = false;

        if (text != null && text.length() != 0) {
            isValid = true;
        }

        return !isValid;
    }
}
