/*
 * Holds an ErrorMessage callback behind a one-argument function type, and invoking it always
 * throws ClassCastException.
 */
package ixsavo.okmultistate

import kotlin.jvm.internal.Lambda

import unnamed.ErrorMessage

internal class DtCallbackFunction(
    val callback: ErrorMessage
) : (Any) -> Any, Lambda<Any>(1) {
    override fun invoke(p1: Any): Any {
        // Every argument is rejected.
        throw ClassCastException()
    }
}
