package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Runs the startup steps one after another on the activity's scope; each step calls [proceed] when
 * done. After the last one the first boot flag is cleared.
 */
class StartupChecker(override val activity: FragmentActivity, helper: StartupHelper) : MultiTypeHolder {
    private val steps = helper.steps()
    private var index = -1

    fun run() {
        proceed()
    }

    override fun proceed() {
        val step = steps.getOrNull(++index)
        if (step == null) {
            val editor = PreferenceStore.instance.prefs.edit()
            editor.putBoolean("first_boot", false)
            editor.commit()
            return
        }
        activity.lifecycleScope.launch {
            step.handle(this@StartupChecker)
        }
    }
}
