/*
 * Int-keyed map in two parallel arrays sorted by key and searched by binary search over the first
 * size slots. insert overwrites an existing key, reuses a DELETED slot at the insertion point, or
 * shifts the tail up by one; append skips the search when the key is above the last key. The
 * constructor and both growth paths round capacity the same way, and clone copies both arrays so
 * the copies do not share storage, though the values themselves are shared.
 */
package unnamed;

/**
 * Int-keyed map kept in sorted parallel arrays; slots holding {@link #DELETED} count as empty.
 */
public final class SparseObjectArray<E> implements Cloneable {
    /**
     * get treats a slot holding this sentinel as absent, and insert may overwrite such a slot in
     * place.
     */
    public static final Object DELETED = new Object();
    public int[] keys;
    public Object[] values;
    /**
     * Number of used slots; keys[0..size) stays in ascending order, and slots past size are
     * ignored by every search.
     */
    public int size;

    /**
     * Creates a new SparseArray containing no mappings.
     */
    public SparseObjectArray() {
        // Rounds 40 up to the first (2^shift)-12 that fits and divides by 4: 4, 20 and 52 are
        // tried, 52 fits, so 13 slots.
        int initialCapacity = 10 * 4;
        for (int shift = 4; shift < 32; shift++) {
            int ideal = (1 << shift) - 12;
            if (initialCapacity <= ideal) {
                initialCapacity = ideal;
                break;
            }
        }

        this.keys = new int[initialCapacity / 4];
        this.values = new Object[this.keys.length];
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public final void append(int key, E value) {
        // A key not above the last one goes through insert, which keeps the order and replaces a
        // duplicate key.
        if (this.size != 0 && key <= this.keys[this.size - 1]) {
            insert(key, value);
            return;
        }

        int i = this.size;

        if (i >= this.keys.length) {
            // Growth uses the same rounding: with 13 full slots, n is 56, 52 is too small, 116
            // fits, so 29 slots.
            int n = (i + 1) * 4;
            for (int shift = 4; shift < 32; shift++) {
                int ideal = (1 << shift) - 12;
                if (n <= ideal) {
                    n = ideal;
                    break;
                }
            }

            int[] nkeys = new int[n / 4 ];
            Object[] nvalues = new Object[nkeys.length];

            System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

            this.keys = nkeys;
            this.values = nvalues;
        }

        this.keys[i] = key;
        this.values[i] = value;

        this.size = i + 1;
    }

    @SuppressWarnings("unchecked")
    public final SparseObjectArray<E> clone() {
        SparseObjectArray<E> clone = null;

        try {
            clone = (SparseObjectArray<E>) super.clone();
            // The new arrays keep writes to either copy from reaching the other;
            // CloneNotSupportedException cannot occur because the class implements Cloneable.
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }

        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public final E get(int key, Integer valueIfKeyNotFound) {
        // The search is limited to size; a negative result means the key is missing.
        int i = java.util.Arrays.binarySearch(this.keys, 0, this.size, key);

        if (i < 0 || this.values[i] == DELETED ) {
            return (E) valueIfKeyNotFound;
        } else {
            return (E) this.values[i];
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public final void insert(int key, E value) {
        int i = java.util.Arrays.binarySearch(this.keys, 0, this.size, key);

        if (i >= 0) {
            this.values[i] = value;
        } else {
            // ~i turns the negative search result into the insertion point; for keys [2, 5, 9] and
            // key 7 the search returns -3 and i becomes 2.
            i = ~i;

            // A DELETED slot at the insertion point lies between a smaller and a larger key, so
            // writing there keeps the order without shifting.
            if (i < this.size && this.values[i] == DELETED) {
                this.keys[i] = key;
                this.values[i] = value;
                return;
            }

            if (this.size >= this.keys.length) {
                int n = (this.size + 1) * 4;
                for (int shift = 4; shift < 32; shift++) {
                    int ideal = (1 << shift) - 12;
                    if (n <= ideal) {
                        n = ideal;
                        break;
                    }
                }

                int[] nkeys = new int[n / 4 ];
                Object[] nvalues = new Object[nkeys.length];

                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

                this.keys = nkeys;
                this.values = nvalues;
            }

            // Moves the tail one slot right to open index i.
            if (this.size - i != 0) {
                System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
            }

            this.keys[i] = key;
            this.values[i] = value;
            this.size++;
        }
    }

    public final String toString() {
        if (this.size <= 0)
            return "{}";

        // Capacity hint of 28 characters per entry.
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');

        for (int i = 0; i < this.size; i++) {
            if (i > 0) buffer.append(", ");

            int key = this.keys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = this.values[i];

            // A map that holds itself prints a placeholder instead of recursing into its own
            // toString.
            if (value != this)
                buffer.append(value);
            else
                buffer.append("(this Map)");
        }

        buffer.append('}');
        return buffer.toString();
    }
}
