/*
 * Walks the keys of a Kotlin MapBuilder. next() first checks for modification of the map, throws
 * NoSuchElementException once index reaches the builder's length, and records the slot read as
 * lastReturned. It then calls the base class's moveToNext.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;

public final class KeysIterator extends MapBuilderIterator implements Iterator {
    public KeysIterator(MapBuilder mapBuilder) {
        super(mapBuilder);
    }

    @Override
    public final Object next() {
        checkModification();
        if (index >= ((MapBuilder) builder).length) throw new NoSuchElementException();
        lastReturned = index++;
        Object value = ((MapBuilder) builder).keysArray[lastReturned];
        moveToNext();
        return value;
    }
}
