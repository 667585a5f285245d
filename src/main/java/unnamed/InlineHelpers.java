package unnamed;

import kotlin.ResultKt;

/**
 * Small steps that compiled Kotlin code shares: the data-class hash step, the closing step of a
 * data-class toString, and runCatching's failure wrapping.
 */
public final class InlineHelpers {
    private InlineHelpers() {
    }

    /** (hash + value's hash) * multiplier, one field of a data class's hashCode. */
    public static int hashStep(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Appends the last field and the closing character, then gives the string. */
    public static String appendAndClose(StringBuilder sb, Object value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    /** The failure result runCatching makes of a caught throwable. */
    public static Object wrapFailure(Throwable t) {
        return ResultKt.createFailure(t);
    }
}
