package unnamed;

/** Throws the argument errors of library code. */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void throwWithMessage(String message) {
        throw new NullPointerException(message);
    }

    public static void throwWithNumber(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwWithValue(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }
}
