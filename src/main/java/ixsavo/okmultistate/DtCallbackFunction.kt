package ixsavo.okmultistate

import kotlin.jvm.internal.Lambda

import unnamed.Callback
import unnamed.ErrorMessage

/**
 * Arity-1 lambda holding an ErrorMessage that invoke never consults.
 */
internal class DtCallbackFunction(
    val callback: ErrorMessage
) : Callback, Lambda<Unit>(1) {
    override fun invoke(p1: Any): Any {
        // Every argument is rejected.
        throw ClassCastException()
    }
}
