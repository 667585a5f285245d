package unnamed

import kotlin.jvm.internal.Lambda

class CancelOnErrorLambda(
    @JvmField val job: ud,
    @JvmField val index: Int
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    /**
     * The job is cancelled whether cause is null or not; index is never read.
     */
    override fun invoke(cause: Throwable?): Unit {
        job.cancel()
    }
}
