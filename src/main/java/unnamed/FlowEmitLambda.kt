package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies a suspending transform and emits the result downstream. Kind 0 passes the collected value
 * to a one-argument transform; any other kind treats the value as an array and passes its first two
 * entries to a two-argument transform.
 */
class FlowEmitLambda(private val delegate: Function<*>, private val kind: Int) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, arg: Any?) {
        when (kind) {
            0 -> collector.emit((delegate as suspend (Any?) -> Any?).invoke(arg))
            else -> {
                // A non-array argument throws ClassCastException, and an array with fewer than two
                // entries throws ArrayIndexOutOfBoundsException; extra entries are ignored.
                val args = arg as Array<*>
                collector.emit((delegate as suspend (Any?, Any?) -> Any?).invoke(args[0], args[1]))
            }
        }
    }
}
