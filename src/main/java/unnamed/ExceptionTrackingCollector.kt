package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

/**
 * Collector whose behaviour is selected by [mode]: 0 records a downstream failure in [state]
 * before rethrowing it, 1 transforms the snapshot held by a [Checkpoint] and emits it, and any
 * other mode emits [SharingCommand.START] the first time a positive count arrives.
 */
class ExceptionTrackingCollector(
    private val state: Any?,
    private val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {
    /**
     * This constructor fixes mode 0, so state must be an ObjectRef that can hold a Throwable.
     */
    constructor(downstream: FlowCollector<Any?>, state: Ref.ObjectRef<*>) : this(
        state = state,
        downstream = downstream,
        mode = 0,
    )

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                try {
                    downstream.emit(value)
                } catch (t: Throwable) {
                    @Suppress("UNCHECKED_CAST")
                    (state as Ref.ObjectRef<Throwable>).element = t
                    throw t
                }
            }

            1 -> transformAndEmit(value as SnapshotTransformer)
            else -> emitStartOnce((value as Number).toInt())
        }
    }

    private suspend fun emitStartOnce(it: Int) {
        // The BooleanRef latches, so START is emitted at most once per state even if counts rise
        // again. Zero or negative counts never emit.
        if (it > 0 && !(state as Ref.BooleanRef).element) {
            state.element = true
            downstream.emit(SharingCommand.START)
        }
    }

    private suspend fun transformAndEmit(transformer: SnapshotTransformer) {
        val cp = state as Checkpoint
        // The transformer gets the current snapshot, which may be null. Its result replaces the
        // snapshot before emission, so each value builds on the previous result.
        cp.snapshot = transformer.transform(cp.snapshot as Snapshot?)
        downstream.emit(cp.snapshot)
    }
}
