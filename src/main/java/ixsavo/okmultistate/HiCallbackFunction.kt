/*
 * Holds a StateHolder callback behind a one-argument function type, and invoking it always throws
 * ClassCastException.
 */
package ixsavo.okmultistate

import kotlin.jvm.internal.Lambda

import unnamed.StateHolder

internal class HiCallbackFunction(
    val callback: StateHolder
) : (Any) -> Any, Lambda<Any>(1) {
    override fun invoke(p1: Any): Any {
        // Every argument is rejected.
        throw ClassCastException()
    }
}
