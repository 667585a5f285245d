/*
 * Extends gson's internal iterator c, whose constructor receives field a of the owner passed in.
 * Building from d gives mode 0, where next() returns super.next(); building from e gives mode 1,
 * where next() returns b().f.
 */
package unnamed;

public final class MapKeyIterator extends com.google.gson.internal.c {
    public final int mode;

    public MapKeyIterator(com.google.gson.internal.d owner) {
        super(owner.a);
        this.mode = 0;
    }

    public MapKeyIterator(com.google.gson.internal.e owner) {
        super(owner.a);
        this.mode = 1;
    }

    @Override // com.google.gson.internal.c, java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 1:
                return b().f;
            default:
                return super.next();
        }
    }
}
