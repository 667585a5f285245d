package unnamed

import android.app.Activity

/** Runs [block] after each resume of [activity] has completed (from onPostResume). */
class ResumeHelper(private val activity: Activity, private val block: () -> Unit) {
    fun runPending() {
        block()
    }
}

/** A hint shown over a screen; its label shows on touch and hides again after a while. */
class HintDialogController(@JvmField val hintLabel: android.view.View)
