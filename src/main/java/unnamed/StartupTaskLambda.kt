/*
 * Runs one of several numbered startup jobs as a suspend function of a coroutine scope, with run()
 * choosing the branch by taskIndex; invoke ignores the scope and only delegates. The branches
 * wait, refresh, clean caches, reload configuration, send an event or notify listeners. Each
 * returns a value that the caller gets back as Any?, mostly Unit. The Java-style constructor drops
 * its continuation and leaves eventValue at 0.
 */
package unnamed

import com.sydavex.cast.api.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

class StartupTaskLambda(
    @JvmField val taskIndex: Int,
    @JvmField val eventValue: Int = 0
) : suspend (CoroutineScope) -> Any? {
    /** The form Java callers use: no continuation yet, then the task. */
    constructor(completion: Continuation<*>?, taskIndex: Int) : this(taskIndex)

    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    suspend fun run(): Any? {
        return when (taskIndex) {
            0 -> {
                delay(350L)
            }
            1 -> {
                delay(400L)
            }
            2 -> {
                try {
                    // Any failure from the call or from checkOrThrow is caught and replaced by an
                    // ApiResult built from 0 and two nulls, so the caller gets a result instead of
                    // the exception.
                    ApiClient.service().fetch().checkOrThrow()
                } catch (e: Throwable) {
                    // Suppressed
                    ApiResult<Any?>(0, null, null)
                }
            }
            3 -> {
                CoroutineOwner.refresh()
                Unit
            }
            4 -> {
                // Wait, then clean each configured cache
                delay(600_000L) // 600 seconds

                CacheManager.clean(CacheManager.mApkFileCacheConfigure)

                CacheManager.clean(CacheManager.mVideoCacheConfigure)

                CacheManager.clean(CacheManager.mNetworkCacheConfigure)
                Unit
            }
            // Returns a Boolean instead of Unit: true only when eventValue is positive, so the
            // default of 0 gives false.
            5 -> {
                (eventValue > 0)
            }
            6 -> {
                CacheRepository.update(AppUtils.load(ContextHolder.app()))
                AppUtils.getInstance()
                // Emitting after the update means the value sent out is read once the reloaded
                // data is in place.
                CacheRepository.updates.emit(ConfigKeys.current())

            }
            7 -> {
                delay(250L)
                CacheRepository.update(AppUtils.load(ContextHolder.app()))
                Unit
            }
            8 -> {
                CoroutineOwner.events.send(DispatcherTag)
                Unit
            }
            9 -> {
                // Notify each listener with the value
                val listeners = CoroutineOwner.listeners
                for (index in 0 until listeners.size) {
                    listeners[index].onChanged(eventValue)
                }
            }
            10 -> {
                delay(500L)
            }
            else -> {
                 // Any index outside 0 to 10 ends up here and only waits one second.
                 delay(1000L)
            }
        }

    }
}
