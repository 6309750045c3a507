/*
 * Holds an arithmetic run of ints from first toward last by a non-zero step, and creates iterators
 * over it. The constructor moves last to the final element the step actually reaches, so an
 * iterator can stop on exact equality. A run is empty when first is already past last in the
 * step's direction; all empty runs compare equal and hash to -1.
 */
package ranges;

import kotlin.internal.ProgressionUtilKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.IntIterator;

public class IntProgression implements java.lang.Iterable<Integer> {

    private final int first;

    private final int last;

    private final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = first;
        // Example: (1, 10, 4) stores last 9, and (10, 1, -4) stores last 2.
        this.last = ProgressionUtilKt.getProgressionLastElement(first, last, step);
        this.step = step;
    }

    public final int getFirst() {
        return first;
    }

    public final int getLast() {
        return last;
    }

    public final int getStep() {
        return step;
    }

    @Override
    public IntIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            // The public constructor only delegates to the private one; its argument is unused.
            this();
        }

        private Companion() {}

        public final IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }

    }

    @Override
    public boolean equals(Object other) {
        // Two non-empty progressions are equal only when first, last and step all match.
        return other instanceof IntProgression && (isEmpty() && ((IntProgression)other).isEmpty() ||
                         first == ((IntProgression)other).first &&
                         last == ((IntProgression)other).last &&
                         step == ((IntProgression)other).step);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : ((31 * (31 * first + last) + step));
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public String toString() {
        // A negative step prints as a positive number. Example: (10, 2, -4) gives "10 downTo 2
        // step 4".
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + (-step);
    }

    public static final IntProgression.Companion Companion = new IntProgression.Companion(null);
}
