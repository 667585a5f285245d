package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.Result;

/**
 * Reads a boxed kotlin.Result from Java, where its own accessors have names javac can't call,
 * and formats failures for log messages.
 */
public final class FailureResult {
    private FailureResult() {
    }

    public static boolean isFailure(Object result) {
        return result instanceof Result.Failure;
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    /** Appends the throwable's stack trace and the closing char to prefix. */
    public static String describe(Throwable t, StringBuilder prefix, char end) {
        StringWriter writer = new StringWriter(256);
        PrintWriter printWriter = new PrintWriter(writer, false);
        t.printStackTrace(printWriter);
        printWriter.flush();
        prefix.append(writer);
        prefix.append(end);
        return prefix.toString();
    }
}
