/*
 * Turns a list of int values into a String. Each value is cut down to one byte and the bytes are
 * decoded as UTF-8.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public abstract class BytesDecoder {
    /** Narrows every value to a byte and decodes the bytes as UTF-8. */
    @NotNull
    public static final String decode(@NotNull int... values) {
        int[] copy = Arrays.copyOf(values, values.length);
        ArrayList<Byte> list = new ArrayList<>(copy.length);
        for (int value : copy) {
            // The cast keeps only the low 8 bits of each value, so 200 becomes -56 and 0x141
            // becomes 0x41.
            list.add(Byte.valueOf((byte) value));
        }
        byte[] bytes = CollectionsKt.toByteArray(list);
        return new String(bytes, Charsets.UTF_8);
    }
}
