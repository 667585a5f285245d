package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.Continuation

/**
 * Resumes [continuation] with Unit whatever the cause it is called with.
 */
fun resumeHandler(continuation: Continuation<Unit>): (Throwable?) -> Unit = {
    continuation.resumeWith(Result.success(Unit))
}

/**
 * Wraps the view built by [mapper] for a parent group in an [ItemViewHolder].
 */
fun viewHolderFactory(mapper: (ViewGroup) -> View): (ViewGroup) -> ItemViewHolder<Any?> = { group ->
    ItemViewHolder(mapper(group))
}
