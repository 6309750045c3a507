/*
 * Walks a progression by adding step until it returns the stored final element, then reports
 * exhaustion. It relies on last being exactly reachable from first, which IntProgression's
 * constructor ensures.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {

    private final int finalElement;

    private final int step;

    private boolean hasNextValue;

    private int nextValue;

    public IntProgressionIterator(int first, int last, int step) {
        super();
        this.finalElement = last;
        this.step = step;
        // an empty progression starts out exhausted
        this.hasNextValue = step > 0 ? first <= last : first >= last;
        this.nextValue = hasNextValue ? first : finalElement;
    }

    @Override
    public boolean hasNext() {
        return hasNextValue;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        // Example: 1 to 9 by step 4 yields 1, 5, 9. Returning 9 clears hasNextValue, and any later
        // call throws. An empty run starts with nextValue equal to finalElement and hasNextValue
        // false, so its first call throws.
        if (value == finalElement) {
            if (!hasNextValue) {
                throw new NoSuchElementException();
            }
            hasNextValue = false;
        } else {
            this.nextValue += step;
        }

        return value;
    }

}
