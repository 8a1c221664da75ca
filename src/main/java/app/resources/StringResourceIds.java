/*
 * Declares two integer constants; callers inline them at compile time, so changing a value needs
 * callers recompiled.
 */
package app.resources;

public final class StringResourceIds {
    public static final int string7f130163 = 2131951971;
    public static final int string7f130252 = 2131952210;
}
