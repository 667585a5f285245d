package unnamed;

/** Reports a broken precondition by throwing, as Kotlin's own null checks do. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failWithMessage(String message) {
        throw new NullPointerException(message);
    }
}
