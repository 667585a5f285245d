package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the caught failure downstream as an [ErrorResult].
 */
val emitErrorResult: suspend FlowCollector<Any?>.(Throwable) -> Unit = { cause ->
    emit(ErrorResult(cause))
}
