package unnamed

import kotlin.jvm.internal.Ref

class FlowCollectAdapter(
    @JvmField val source: FlowSource,
    @JvmField val block: FlowFactoryLambda,
    @JvmField val type: Int
) : ValueFlow {
    override suspend fun collect(collector: ValueCollector) {
        when (type) {
            0 -> {
                // Type 0 gets a fresh flag per collect call, so repeated collections do not share
                // state.
                val ref = Ref.BooleanRef()
                (source as SourceFlow).collect(SafeFlowContinuation(2, ref, collector, block))
            }
            else -> {
                // Any other type needs a FlowUtils source; a source of the wrong kind makes the
                // cast throw.
                FlowUtils.collectWith(source as FlowUtils, kotlinx.coroutines.flow.d(collector, block))
            }
        }
    }
}
