package unnamed;

/**
 * Throws the exception a failed check calls for. Callers return after the call only to satisfy
 * the compiler: none of these methods returns.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws IllegalArgumentException with message followed by value. */
    public static void invalidArgument(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void runtime(String message) {
        throw new RuntimeException(message);
    }
}
