/*
 * Defers calling getActivityState on the held activity until this zero-argument function runs,
 * then returns its result.
 */
package unnamed

import kotlin.jvm.internal.Lambda

import androidx.activity.a_2

class ActivityStateLambda(
    val activity: a_2
) : () -> Any?, Lambda<Any?>(0) {
    override fun invoke(): Any? {
        return getActivityState(activity)
    }
}
