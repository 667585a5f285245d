/*
 * Holds one Class and, in b, passes it along with the given value to builder.e.g.
 */
package unnamed;

public final class ClassTypeAdapter extends cn1 {

    public final Class type;

    public ClassTypeAdapter(Class cls) {
        this.type = cls;
    }

    @Override
    public final void b(gz0 builder, Object value) {
        builder.e.g(this.type, value);
    }
}
