/*
 * A coroutine job whose result can be awaited suspending or read directly.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

interface ResultJob : Job {
    override fun cancel(cause: CancellationException?)

    suspend fun await(): Any?

    fun completedValue(): Any?

    companion object
}
