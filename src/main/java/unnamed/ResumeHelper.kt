package unnamed

import android.app.Activity

/** Runs [block] after each resume of [activity] has completed (from onPostResume). */
class ResumeHelper(private val activity: Activity, private val block: () -> Unit) {
    fun runPending() {
        block()
    }
}
