/*
 * Wraps a Retrofit Call as a one-argument callback that cancels the call for any cause it
 * receives, including null.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import retrofit2.Call

class CancelOnErrorLambda(
    @JvmField val job: Call<*>,
    @JvmField val index: Int
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?): Unit {
        job.cancel()
    }
}
