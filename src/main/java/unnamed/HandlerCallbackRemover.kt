/*
 * Ignores its argument and removes every pending post of the task from the dispatcher's handler.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class HandlerCallbackRemover(
    @JvmField val dispatcher: HandlerDispatcher,
    @JvmField val task: Runnable
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        dispatcher.handler.removeCallbacks(task)
        return Unit
    }
}
