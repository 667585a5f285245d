package unnamed

import androidx.lifecycle.Lifecycle
import com.sydavex.cast.ui.home.fragment.FileFragment

class FileFragmentLauncher(
    private val fragment: FileFragment,
    private val kind: Int
) {
    suspend fun launch() {
        // Kind 0 collects shared nav events; any other value reruns the block on each STARTED and
        // cancels it on stop.
        if (kind == 0) {
            ContextHolder.collectFlow(NavStateHolder.events, FileFragmentHandler(fragment, null, 0))
        } else {
            ContextHolder.repeatOnLifecycle(
                fragment.lifecycleOwner(),
                Lifecycle.State.STARTED,
                FileFragmentStartedBlock(fragment, null, 0)
            )
        }
    }
}
