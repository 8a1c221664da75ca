/*
 * Immutable holder of one int whose equality and hash depend only on that value, so two wrappers
 * of 7 are equal and hash alike; toString defers to PairBase.
 */
package app.model;

import org.jetbrains.annotations.NotNull;

import app.pairs.PairBase;

public final class IntWrapper extends PairBase {
    public final int value;

    public IntWrapper(int value) {
        super();
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IntWrapper)) return false;
        IntWrapper that = (IntWrapper) other;
        return value == that.value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    @NotNull
    public String toString() {
        return super.toString();
    }
}
