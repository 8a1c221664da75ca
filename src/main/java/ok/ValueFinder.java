package ok;

import org.jetbrains.annotations.NotNull;

public final class ValueFinder {

    @NotNull
    public static int findMatchingValue(int value) {
        int[] values = ValueSource.getValues(2);

        for (int value1 : values) {
            if ((ValueMapper.map(value1) == value)) {
                // A matching 0 is turned into 1, so this method never returns 0.
                return value1 != 0 ? value1 : 1;
            }
        }

        // Falls back to 1 when no value maps to the given one
        return 1;
    }

}
