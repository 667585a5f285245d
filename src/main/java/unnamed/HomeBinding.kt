package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.leanback.widget.VerticalGridView
import com.sydavex.cast.R
import com.sydavex.cast.ui.home.HomeStatusBar
import com.sydavex.cast.widget.LeanbackViewPager

/** Views of the home layout: status bar, side menu grid and top buttons, the page pager, the push panel. */
class HomeBinding(
    @JvmField val root: FrameLayout,
    @JvmField val statusBar: HomeStatusBar,
    @JvmField val contentContainer: FocusHoldLayout,
    @JvmField val sidePanel: LinearLayout,
    @JvmField val mainPanel: FrameLayout,
    @JvmField val menuGrid: VerticalGridView,
    @JvmField val pager: LeanbackViewPager,
    @JvmField val castButton: ImageView,
    @JvmField val settingsButton: View,
    @JvmField val diagnosticsButton: View,
    @JvmField val filesButton: View,
    @JvmField val pushPanel: PushProgressBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeBinding = bind(inflater.inflate(R.layout.activity_home, null, false))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            val view = inflater.inflate(R.layout.activity_home, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): HomeBinding = HomeBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.status_bar) as HomeStatusBar,
            view.findViewById<View>(R.id.content_container) as FocusHoldLayout,
            view.findViewById<View>(R.id.side_panel) as LinearLayout,
            view.findViewById<View>(R.id.main_panel) as FrameLayout,
            view.findViewById<View>(R.id.menu_grid) as VerticalGridView,
            view.findViewById<View>(R.id.pager) as LeanbackViewPager,
            view.findViewById<View>(R.id.cast_button) as ImageView,
            view.findViewById<View>(R.id.settings_button) as View,
            view.findViewById<View>(R.id.diagnostics_button) as View,
            view.findViewById<View>(R.id.files_button) as View,
            PushProgressBinding(view)
        )
    }
}
