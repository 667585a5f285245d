package unnamed;

/** Extras that can be added to, starting from a copy of others. */
public final class CreationExtrasMap extends CreationExtrasBase {
    public CreationExtrasMap(CreationExtrasBase initial) {
        values.putAll(initial.values);
    }
}
