/*
 * Package-private static min and max helpers, plus a descending progression builder; on a tie min
 * and max return equal values either way.
 */
package ranges;

abstract class RangesBase {
    public static int maxInt(int a, int b) {
        return a < b ? b : a;
    }

    public static int minInt(int a, int b) {
        return a > b ? b : a;
    }

    public static long minLong(long a, long b) {
        return a > b ? b : a;
    }

    // progression from `from` down to `to` with step -1
    public static IntProgression downToRange(int from, int to) {
        // Example: downToRange(5, 2) yields 5, 4, 3, 2; when from is below to, the result is
        // empty.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }
}
