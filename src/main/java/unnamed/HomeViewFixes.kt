package unnamed

import android.os.Build
import android.view.View

/**
 * From Android 8 a view is focusable by default once it is clickable and draws the system focus
 * highlight; the home grid has its own highlight and takes focus only when the screen allows it.
 */
fun View.fixFocusabilityOnOreo() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        defaultFocusHighlightEnabled = false
        if (!isFocusable) focusable = View.NOT_FOCUSABLE
    }
}

/** The TV pager draws no overscroll glow and hands no nested scrolling to its parents. */
fun View.fixScrollingOnTV() {
    overScrollMode = View.OVER_SCROLL_NEVER
    isNestedScrollingEnabled = false
}
