package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The home content (menu and pages). It keeps focus out of its children until [release], so no
 * page takes focus while the screen is still hidden; the home screen releases it once it shows,
 * and the content then takes the focus if nothing on the screen holds it.
 */
class FocusHoldLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var held = true
        private set

    init {
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    fun release() {
        if (!held) return
        held = false
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        post {
            if (rootView.findFocus() == null) requestFocus()
        }
    }
}
