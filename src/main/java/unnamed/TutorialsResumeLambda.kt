/*
 * Builds a TutorialsCollector once, then runs its collect call again each time the fragment's
 * lifecycle owner reaches RESUMED, cancelling it when the owner drops below that state.
 */
package unnamed

import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import com.sydavex.cast.ui.home.fragment.TutorialsFragment

class TutorialsResumeLambda(@JvmField val fragment: TutorialsFragment, @JvmField val sharedState: RegistrationHolder, @JvmField val caseIndex: Int) {
  // Runs the collector while the fragment is at least resumed
  suspend fun run() {
    val owner = fragment.lifecycleOwner()
    val state = Lifecycle.State.RESUMED
    val collector = TutorialsCollector(fragment, sharedState, caseIndex)
    // run stays suspended here until the lifecycle is destroyed or the calling coroutine is
    // cancelled.
    owner.repeatOnLifecycle(state) { collector.collect(this) }
  }
}
