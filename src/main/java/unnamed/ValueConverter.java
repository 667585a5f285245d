package unnamed;

/** Converts an HTTP response body into a value (a Retrofit converter). */
public interface ValueConverter {
    Object convert(Object value);
}
