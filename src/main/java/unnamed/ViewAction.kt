package unnamed

import android.view.View

/** End of a press animation on [view]: scales it back to full size (kind 2). */
class ViewAction(@JvmField val view: View, @JvmField val kind: Int) : Runnable {
    override fun run() {
        view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start()
    }
}
