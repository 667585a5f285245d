package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's runtime checks, for Java callers. */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    /** Throws UninitializedPropertyAccessException for a lateinit property read before it was set. */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
