// Stand-in for the survey SDK's value table (the SDK is not served): the values 1 to count.
package ok;

public final class ValueSource {

    public static int[] getValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
