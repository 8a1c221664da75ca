/*
 * Holds layoutId as a compile-time int constant, inlined at each use.
 */
package app.database;

public final class ReferralLayouts {
    public static final int layoutId = 2131820554;
}
