package unnamed

import com.sydavex.cast.ui.home.fragment.FileFragment
import kotlinx.coroutines.CoroutineScope

/** While the FILE page is started: reload it on each change of the upload server's state. */
class FileFragmentStartedBlock(
    private val fragment: FileFragment,
    private val completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        collectFlow(NavStateHolder.events, FileFragmentHandler(fragment, null, kind))
    }
}
