package com.selrator.obfuscated.core;

/**
 * Abstract util class to build a string with a given initial capacity
 */
public abstract class StringBuilderUtil {

    // Only the first string is appended; the last argument is not used.
    public static String buildString(int initialCapacity, String firstAnyColon, String formattedTime) {
        // The capacity only sizes the buffer; the result equals firstAnyColon.
        StringBuilder sb = new StringBuilder(initialCapacity);
        // Build the required string
        sb.append(firstAnyColon);
        // Return the generated string
        return sb.toString();
    }
}
