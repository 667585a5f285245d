package unnamed;

/** A part of an array: its elements from offset up to limit. */
public final class ArraySlice {
    public final Object array;
    public final int offset;
    public final int limit;

    public ArraySlice(Object array, int offset, int limit) {
        this.array = array;
        this.offset = offset;
        this.limit = limit;
    }
}
