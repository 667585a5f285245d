/*
 * Suspending coroutine body that picks one of two HomeActivity view-model flows by kind and passes
 * it to collectFlow together with a HomeStatusUpdater of the same kind.
 */
package unnamed

import com.sydavex.cast.ui.home.HomeActivity

import kotlinx.coroutines.CoroutineScope

internal class HomeCollectorLauncher(
    private val activity: HomeActivity,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Only kind 0 collects networkState, and any other value, such as 1 or 7, collects
        // deviceName with updater kind 1.
        when (kind) {
            0 -> {
                collectFlow(activity.viewModel.networkState, HomeStatusUpdater(scope, activity, 0))
            }
            else -> collectFlow(activity.viewModel.deviceName, HomeStatusUpdater(scope, activity, 1))
        }
    }
}
