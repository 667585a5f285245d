/*
 * A growable list of bits packed 32 to an int word, with bit i stored at bit i & 31 of word i /
 * 32. size counts the bits appended so far. appendBit ORs a set bit into place and ensureCapacity
 * grows the word array to fit, so bits are only ever added at the end. appendBits reserves room
 * for all of its bits at once and then appends them one at a time.
 */
package unnamed;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public int[] bits;
    public int size;

    public BitArray() {
        this.size = 0;
        this.bits = new int[1];
    }

    public final void appendBit(boolean bit) {
        ensureCapacity(this.size + 1);
        if (bit) {
            int[] bits = this.bits;
            int size = this.size;
            // Example: with size 37, the bit goes to bit 5 of word 1.
            int word = size / 32;
            bits[word] = (1 << (size & 31)) | bits[word];
        }
        this.size++;
    }

    public final void appendBits(int value, int numBits) {
        if (numBits >= 0 && numBits <= 32) {
            ensureCapacity(this.size + numBits);
            // most significant bit first
            while (numBits > 0) {
                // Example: value 5 with numBits 3 appends 1, 0, 1. Bits of value above numBits are
                // ignored.
                appendBit(((value >> (numBits + (-1))) & 1) == 1);
                numBits--;
            }
            return;
        }
        ErrorReporter.illegalArgument("Num bits must be between 0 and 32");
    }

    @Override
    public final Object clone() {
        return new BitArray(this.size, this.bits.clone());
    }

    public final void ensureCapacity(int capacity) {
        int[] bits = this.bits;
        if (capacity > bits.length * 32) {
            // Rounds up to whole words: capacity 33 on a one-word array gives a two-word array,
            // and the old words are copied over.
            int[] grown = new int[(capacity + 31) / 32];
            System.arraycopy(bits, 0, grown, 0, bits.length);
            this.bits = grown;
        }
    }

    public final boolean getBit(int i) {
        return ((1 << (i & 31)) & this.bits[i / 32]) != 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BitArray)) {
            return false;
        }
        BitArray bitArray = (BitArray) obj;
        // The word arrays are compared in full, so their lengths must match as well as their
        // contents.
        if (this.size != bitArray.size || !Arrays.equals(this.bits, bitArray.bits)) {
            return false;
        }
        return true;
    }

    public final int getByteSize() {
        // Rounds up: 9 bits need 2 bytes.
        return (this.size + 7) / 8;
    }

    @Override
    public final int hashCode() {
        return (this.size * 31) + Arrays.hashCode(this.bits);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(this.size);
        for (int i = 0; i < this.size; i++) {
            if ((i & 7) == 0) {
                sb.append(' ');
            }
            sb.append(getBit(i) ? 'X' : '.');
        }
        return sb.toString();
    }

    public BitArray(int size, int[] bits) {
        this.bits = bits;
        this.size = size;
    }
}
