package unnamed;

/** One-line throws. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    /** Throws NullPointerException with message (a view a binding needs is missing). */
    public static void throwException(String message) {
        throw new NullPointerException(message);
    }
}
