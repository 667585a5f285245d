/*
 * Picks the coroutine body by kind: 0 collects NavStateHolder.events into a FileFragmentHandler,
 * and any other value reruns a block whenever the fragment's lifecycle owner is STARTED.
 */
package unnamed

import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import com.sydavex.cast.ui.home.fragment.FileFragment

class FileFragmentLauncher(
    private val fragment: FileFragment,
    private val kind: Int
) {
    suspend fun launch() {
        if (kind == 0) {
            collectFlow(NavStateHolder.events, FileFragmentHandler(fragment, null, 0))
        } else {
            fragment.lifecycleOwner().repeatOnLifecycle(Lifecycle.State.STARTED, FileFragmentStartedBlock(fragment, null, 0))
        }
    }
}
