package unnamed;

import java.io.IOException;

/** Converts a response body into a value. */
public interface BodyConverter {
    Object convert(Object value) throws IOException;
}
