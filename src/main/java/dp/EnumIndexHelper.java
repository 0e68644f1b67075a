package dp;

/**
 * Stands for the constants of an enum by their indexes: the enum with the given number of
 * constants, and the ordinal of the constant at an index, which is the index itself.
 */
public final class EnumIndexHelper {
    private EnumIndexHelper() {
    }

    public static int[] valuesOf(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i;
        }
        return values;
    }

    public static int ordinalOf(int index) {
        return index;
    }
}
