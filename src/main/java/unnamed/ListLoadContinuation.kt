/*
 * Holds the state of a GridPresenter.loadItems call across suspension: the item list, a target
 * holder, the last result and a label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ListLoadContinuation(
    owner: GridPresenter,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    @JvmField var items: List<*>? = null
    @JvmField var target: OwnerHolder? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    @JvmField val owner: GridPresenter = owner

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The top bit of label is set before loadItems is re-entered with a null first argument
        // and this continuation, so that call resumes from these fields.
        this.label = this.label or 0x80000000.toInt()
        return owner.loadItems(null, this)
    }
}
