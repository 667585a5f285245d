package unnamed;

/** A resource of bytes. */
public final class BytesResource implements DataResource {
    public final byte[] bytes;

    public BytesResource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public Object get() {
        return bytes;
    }
}
