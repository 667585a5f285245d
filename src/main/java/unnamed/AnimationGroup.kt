/*
 * Runs a list of view animations together, or, when built with a clock and a config source, shares
 * one asynchronous UI config request between callers. In animation mode, source holds the
 * ViewAnimation list and start applies timeMillis, the option interpolator and the pending
 * listener before starting each view's animator. cancel stops them, and running keeps both calls
 * from repeating. In config mode, configJob starts a SuspendTask in the target scope or hands back
 * the cached job, and loadUiConfig awaits that job.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import android.os.Handler
import android.view.View
import android.view.animation.Interpolator
import com.sydavex.cast.data.model.UiConfigAM
import java.util.concurrent.CancellationException

/**
 * Runs a set of view animations together, or, when built with a clock and a
 * config source, caches the asynchronous loading of the UI config.
 */
internal class AnimationGroup {
    // Whether the animations are running, or whether the cached config is still fresh.
    @JvmField var running: Boolean = false
    // Animation duration, or the time of the last config request.
    @JvmField var timeMillis: Long = 0L
    /**
     * In animation mode, the listener that start checks before attaching pending; in config mode,
     * the coroutine scope.
     */
    @JvmField var target: Any? = null
    /**
     * The ProxyListener or IndexedRunnable set by the mode constructor, or the current config
     * AsyncJob.
     */
    @JvmField var pending: Any? = null
    /**
     * The ViewAnimation list, or the clock that configJob reads.
     */
    @JvmField var source: Any? = null
    /**
     * The Interpolator applied by start, or the config source.
     */
    @JvmField var option: Any? = null

    constructor(mode: Int) {
        when (mode) {
            2 -> {
                // A value of -1 tells start to leave each animation's own duration unchanged.
                timeMillis = -1L
                pending = ProxyListener(this)
                source = ArrayList<Any?>()
            }
            else -> {
                timeMillis = 1000L
                target = Handler()
                pending = IndexedRunnable(19, this)
            }
        }
    }

    constructor(clock: NullaryFunction, configSource: UiConfigSource) {
        source = clock
        option = configSource
        val job = RootJob()
        // Requests run on the IO dispatcher under their own root job.
        target = KtUtils.createScope(KtUtils.plus(Dispatchers.IO, job))
    }

    fun cancel() {
        if (!running) return
        val animations = source as ArrayList<*>
        val size = animations.size
        var i = 0
        while (i < size) {
            val item = animations[i]
            i++
            (item as ViewAnimation).cancel()
        }
        // Clearing the flag lets a later start run the animations again.
        running = false
    }

    suspend fun loadUiConfig(): UiConfigAM? {
        return try {
            configJob().await() as UiConfigAM?
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it reaches the caller; any other failure becomes null.
            throw e
        } catch (e: Exception) {
            null
        }
    }

    // Reuses the current request while it is still running or its result is under 30 seconds old.
    @Synchronized
    fun configJob(): AsyncJob {
        // Example: a request starts at now=1000. A call at 25000 with running true reuses it
        // (24000 < 30000). A call at 31500 starts a new one. A request that is still incomplete is
        // always reused.
        val now = ((source as NullaryFunction).invoke() as Number).toLong()
        val current = pending as AsyncJob?
        if (current != null && !current.isCancelled() &&
            (current.state() is IncompleteState || running && now - timeMillis < 30000L)
        ) {
            return current
        }
        timeMillis = now
        // Each new request clears the freshness flag, so a finished job is reused only after
        // running is set true again.
        running = false
        val job = TaskUtils.startAsync(target as AsyncScope, SuspendTask(this, null, 4))
        pending = job
        return job
    }

    fun start() {
        if (running) return
        val animations = source as ArrayList<*>
        val size = animations.size
        var i = 0
        while (i < size) {
            val item = animations[i]
            i++
            val animation = item as ViewAnimation
            val duration = timeMillis
            // A negative duration, such as -1 from mode 2, is skipped.
            if (duration >= 0L) {
                animation.setDuration(duration)
            }
            val interpolator = option as Interpolator?
            if (interpolator != null) {
                val view = animation.viewRef.get() as View?
                view?.animate()?.setInterpolator(interpolator)
            }
            if ((target as ViewAnimationListener?) != null) {
                animation.setListener(pending as ProxyListener)
            }
            val view = animation.viewRef.get() as View?
            view?.animate()?.start()
        }
        running = true
    }
}
