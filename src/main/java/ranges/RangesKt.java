/*
 * Makes RangesBase's helpers public outside the package; each method forwards its arguments
 * unchanged.
 */
package ranges;

public abstract class RangesKt extends RangesBase {
    public static int maxInt(int a, int b) {
        return RangesBase.maxInt(a, b);
    }

    public static int minInt(int a, int b) {
        return RangesBase.minInt(a, b);
    }

    public static long minLong(long a, long b) {
        return RangesBase.minLong(a, b);
    }

    public static IntProgression downToRange(int from, int to) {
        return RangesBase.downToRange(from, to);
    }
}
