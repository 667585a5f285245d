/*
 * Holds an ErrorUiState listener behind a one-argument function type, and invoking it always
 * throws ClassCastException.
 */
package ixsavo.okmultistate

import kotlin.jvm.internal.Lambda

import unnamed.ErrorUiState

internal class YtCallbackFunction(
    val listener: ErrorUiState
) : (Any) -> Any, Lambda<Any>(1) {
    override fun invoke(p1: Any): Any {
        // Every argument is rejected.
        throw ClassCastException()
    }
}
