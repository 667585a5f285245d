package unnamed

import com.sydavex.cast.ui.home.fragment.FileFragment

/** Reloads the FILE page for each collected event. */
class FileFragmentHandler(
    private val fragment: FileFragment,
    private val completion: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        fragment.loadFiles(false)
        return Unit
    }
}
