// Stand-in for the survey SDK's value mapping (the SDK is not served): a value stands for itself.
package ok;

public final class ValueMapper {

    public static int map(int value) {
        return value;
    }
}
