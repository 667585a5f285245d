package unnamed;

/** The app's debug log, compiled out of this build (log() does nothing), and launch for Java callers. */
public final class BuildersKt {
    private BuildersKt() {
    }

    public static void log() {
    }

    /** launch with its defaults (mask bit 1: context, bit 2: start), from Java. */
    public static kotlinx.coroutines.Job F(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                           kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
        if ((mask & 1) != 0 || context == null) {
            context = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0 || start == null) {
            start = kotlinx.coroutines.CoroutineStart.DEFAULT;
        }
        return kotlinx.coroutines.BuildersKt.launch(scope, context, start, block);
    }

    /** The same launch under the name the daemon calls. */
    public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                                kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
        return F(scope, context, start, block, mask);
    }
}
