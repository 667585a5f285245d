/*
 * Collects one of the fragment's view-model flows by kind: 0 sends uiState and any other value
 * sends events to a TutorialsHandler given the scope, the listener and mode 0 or 1.
 */
package unnamed

import com.sydavex.cast.ui.home.fragment.TutorialsFragment
import kotlinx.coroutines.CoroutineScope

class TutorialsCollector(
    private val fragment: TutorialsFragment,
    private val listener: RegistrationHolder,
    private val kind: Int
) {
    suspend fun collect(scope: CoroutineScope) {
        val viewModel: TutorialsViewModel = fragment.tutorialsViewModel
        if (kind == 0) {
            collectFlow(viewModel.uiState, TutorialsHandler(scope, listener, null, 0))
        } else {
            collectFlow(viewModel.events, TutorialsHandler(scope, listener, null, 1))
        }
    }
}
