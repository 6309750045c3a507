/*
 * Fixes the step of IntProgression at 1 over inclusive ends and adds a membership test. Equality
 * and hashing ignore the step, since it never varies, and any range whose start exceeds its end is
 * empty.
 */
package ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgression {

    public static final IntRange.Companion Companion = new IntRange.Companion(null);

    // An empty range of values of type Int.
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        // Example: 1..5 contains 5; the empty 1..0 contains no int, since none is both at least 1
        // and at most 0.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public boolean equals(Object other) {
        // Matches only other IntRanges, so a plain IntProgression with the same ends and step 1 is
        // not equal from this side.
        return other instanceof IntRange && (isEmpty() && ((IntRange)other).isEmpty() ||
                                             getFirst() == ((IntRange)other).getFirst() && getLast() == ((IntRange)other).getLast());
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (31 * getFirst() + getLast());
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

    }
}
