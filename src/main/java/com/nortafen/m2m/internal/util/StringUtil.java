package com.nortafen.m2m.internal.util;

import java.util.regex.Pattern;

public class StringUtil {

    public static final Pattern COPYRIGHT_PATTERN = Pattern.compile("(\\(c\\))|(&copy;)", Pattern.CASE_INSENSITIVE);
    public static final Pattern REGISTERED_PATTERN = Pattern.compile("(\\(r\\))|(&reg;)", Pattern.CASE_INSENSITIVE);
    public static final Pattern TRADEMARK_PATTERN = Pattern.compile("(\\(tm\\))|(&tm;)", Pattern.CASE_INSENSITIVE);
    /**
     * The doubled escapes match the two-character text sequences backslash-r and backslash-n, not
     * real CR or LF; "\r\n" is matched as one unit first.
     */
    public static final Pattern NEWLINE_PATTERN = Pattern.compile("(\\\\r\\\\n)|\\\\r|\\\\n");

    public static String toDisplayString(String s) {
        final StringBuilder sb = new StringBuilder();
        appendQuoted(s, sb);
        return sb.toString();
    }

    /**
     * Null is written as null without quotes, so it is distinguishable from the string "null";
     * "abc" becomes "\"abc\"".
     */
    public static void appendQuoted(String s, StringBuilder into) {
        if (s == null) {
            into.append("null");
        } else {
            into.append('"').append(s).append('"');
        }
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equalsNullSafe(String s1, String s2, boolean ignoreCase) {
        // Two nulls are equal; a null is never equal to a non-null.
        if (s1 == null && s2 == null) return true;
        if (s1 == null && s2 != null) return false;
        if (s1 != null && s2 == null) return false;
        return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
    }
}
