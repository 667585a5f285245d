/*
 * Implements several flow collectors in one class by switching on an integer kind. State shared
 * across emit calls lives in Ref boxes supplied by the creator. The file-level suppression allows
 * calls to internal kotlinx.coroutines helpers. The secondary constructor computes the thread
 * context elements once, so every emit reuses them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.sydavex.cast.data.model.CastSessionAM
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

/**
 * Collector whose behaviour is picked by [kind]:
 * 0 hands the session to [CastSessionSync.pollAndDownload], 1 drops values whose key matches the
 * previous one, 2 drops values until the predicate first fails, anything else emits within the
 * given context.
 */
class DistinctUntilChangedFlow(
    private val kind: Int,
    private val holder: Any?,
    private val value: Any?,
    private val collector: Any?
) : FlowCollector<Any?> {

    /**
     * Kind 3 stores the target context, its precomputed thread context elements and the downstream
     * wrapped in ForwardingEmitCoroutine.
     */
    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) :
        this(3, context, threadContextElements(context), ForwardingEmitCoroutine(downstream))

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // The emitted value is ignored; each emission triggers a poll with the shared flag,
            // session and lambda.
            0 -> CastSessionSync.pollAndDownload(holder as Ref.BooleanRef, this.value as CastSessionAM, collector as HotCastLambda)
            1 -> {
                // Holder supplies the key function (transform) and the equivalence test
                // (collector); value boxes the previous key.
                val prevRef = this.value as Ref.ObjectRef<Any?>
                val newKey = (holder as TransformingFlow).transform(value)
                val prev = prevRef.element
                // EMPTY means nothing has passed yet, so the first value always passes. Keys a, a,
                // b emit the first and third values when collector(a, a) is true. The key is
                // stored before the original value is emitted.
                if (prev === ContextHolder.EMPTY || !((holder as TransformingFlow).collector(prev, newKey) as Boolean)) {
                    prevRef.element = newKey
                    (collector as FlowCollector<Any?>).emit(value)
                }
            }
            2 -> {
                // Holder is the flag, value the downstream, collector the predicate. For the
                // predicate x < 3 over 1, 2, 5, 1, only 5 and 1 are emitted, because once it fails
                // it is never checked again.
                val seenRef = holder as Ref.BooleanRef
                if (seenRef.element) {
                    (this.value as FlowCollector<Any?>).emit(value)
                } else {
                    if (!((collector as suspend (Any?) -> Any?).invoke(value) as Boolean)) {
                        seenRef.element = true
                        (this.value as FlowCollector<Any?>).emit(value)
                    }
                }
            }
            else -> withContextUndispatched(holder as CoroutineContext, value, this.value!!, collector as ForwardingEmitCoroutine)
        }
    }
}
