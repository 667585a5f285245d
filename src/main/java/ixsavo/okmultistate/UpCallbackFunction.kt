package ixsavo.okmultistate

import kotlin.jvm.internal.Lambda

import unnamed.UpdateCallback

/**
 * Arity-1 lambda whose invoke ignores both its argument and the callback property.
 */
internal class UpCallbackFunction(up: UpdateCallback) : (Any) -> Any, Lambda<Any>(1) {
    override fun invoke(p1: Any): Any {
        // Every argument is rejected.
        throw ClassCastException()
    }

    // Never assigned; the constructor argument is not stored.
    var callback: UpdateCallback? = null
}
