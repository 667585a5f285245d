/*
 * Closed ascending range of ints with step 1, iterated through Kotlin's IntProgressionIterator. A
 * start greater than the end gives an empty range.
 */
package unnamed;

import java.util.Iterator;

import kotlin.ranges.IntProgressionIterator;

public final class IntRange implements Iterable {
    /**
     * 1..0 serves as the shared empty range; every empty range equals it and hashes to -1.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);
    public final int first;
    public final int last;
    public final int step;

    public IntRange(int start, int end) {
        this.first = start;
        if (start < end) {
            int modulus = 1;
            // With modulus 1 every remainder is 0, so offset is 0 and last always equals end.
            int offset = ((((end % modulus) < 0 ? (end % modulus) + modulus : (end % modulus) - 0) - ((start % modulus) < 0 ? (start % modulus) + modulus : (start % modulus) - 0)) % modulus) < 0 ? (((((end % modulus) < 0 ? (end % modulus) + modulus : (end % modulus) - 0) - ((start % modulus) < 0 ? (start % modulus) + modulus : (start % modulus) - 0)) % modulus) + modulus) : (((end % modulus) < 0 ? (end % modulus) + modulus : (end % modulus) - 0) - ((start % modulus) < 0 ? (start % modulus) + modulus : (start % modulus) - 0)) % modulus;
            end -= offset < 0 ? offset + modulus : offset - 0;
        }
        this.last = end;
        this.step = 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Two empty ranges are equal whatever their bounds, e.g. 5..2 equals 1..0; otherwise first
        // and last must both match.
        if (!isEmpty() || !((IntRange) other).isEmpty()) {
            IntRange range = (IntRange) other;
            if (this.first != range.first || this.last != range.last) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For a non-empty range 2..5 this gives 2*31+5 = 67.
        return (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final Iterator iterator() {
        int lastValue = this.last;
        int stepValue = this.step;
        int firstValue = this.first;
        return new IntProgressionIterator(firstValue, lastValue, stepValue);
    }

    @Override
    public final String toString() {
        // An empty range still prints its stored bounds, e.g. 5..2.
        return this.first + ".." + this.last;
    }
}
