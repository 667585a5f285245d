/*
 * Lazy value that runs its initializer on the first getValue and publishes the result with a
 * compare-and-set, so every caller gets the same instance. Several threads may run the initializer
 * at the same time, but only the first successful CAS is kept. Serialization writes an
 * already-initialized replacement in place of this object.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class SafeLazy implements Lazy, Serializable {

    // The field name "b" is looked up reflectively by the updater.
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");
    /**
     * Cleared after a successful publish so the initializer can be garbage collected.
     */
    public volatile Function0 initializer;
    /**
     * Holds UNINITIALIZED_VALUE.INSTANCE until a value is published.
     */
    public volatile Object b;

    public SafeLazy(Function0 initializerFunction) {
        this.initializer = initializerFunction;
        this.b = UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final Object getValue() {
        Object current = this.b;
        Object uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (current != uninitialized) {
            return current;
        }
        Function0 initializerFunction = this.initializer;
        // A null initializer means a value was already published, so b is read directly.
        if (initializerFunction != null) {
            Object created = initializerFunction.invoke();
            do {
                // The first thread whose CAS succeeds wins; a losing thread finds b already set,
                // leaves the loop and returns the winner's value from b.
                if (VALUE_UPDATER.compareAndSet(this, uninitialized, created)) {
                    this.initializer = null;
                    return created;
                }
            } while (VALUE_UPDATER.get(this) == uninitialized);
        }
        return this.b;
    }

    @Override
    public final boolean isInitialized() {
        return this.b != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final String toString() {
        // Does not force initialization: an uninitialized value prints a fixed message.
        return this.b != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private final void readObject(ObjectInputStream d) throws InvalidObjectException {
        // Direct deserialization is refused; only the writeReplace form can be read back.
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        // Forces initialization, then serializes an InitializedLazyImpl holding the value.
        return new InitializedLazyImpl<>(getValue());
    }
}
