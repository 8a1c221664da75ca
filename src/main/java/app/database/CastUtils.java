/*
 * Throws ClassCastException for any non-null argument and returns normally for null.
 */
package app.database;

public abstract class CastUtils {
    public static void throwIfNotNull(Object o) {
        if (o != null) throw new ClassCastException();
    }
}
