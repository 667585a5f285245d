package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog fragment is dismissed once it left its manager or its dialog no longer shows. */
val DialogFragment.isDismissed: Boolean
    get() = !isAdded || dialog?.isShowing != true

/** The settings screen's dialogs under the name the screen looks them up by. */
typealias ContentDialog = DialogFragmentBase

/**
 * Base of the app's dialogs: a theme set at construction, closing, and a show that brings an
 * instance that is still added back up instead of adding it a second time.
 */
open class DialogFragmentBase : DialogFragment() {

    fun applyTheme(themeRes: Int) {
        setStyle(STYLE_NORMAL, themeRes)
    }

    fun isDismissed(): Boolean = (this as DialogFragment).isDismissed

    fun close(allowStateLoss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) {
            dialog?.show()
            return
        }
        super.show(manager, tag)
    }
}
