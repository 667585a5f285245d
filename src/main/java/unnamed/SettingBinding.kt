package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.sydavex.cast.R

/** Views of activity_setting. */
class SettingBinding private constructor(
    val root: View,
    val headerLayout: LinearLayout,
    val headerIcon: ImageView,
    val headerTitle: TextView,
    val settingGrid: VerticalGridView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingBinding {
            val root = inflater.inflate(R.layout.activity_setting, null, false)
            return SettingBinding(
                root,
                root.findViewById<LinearLayout>(R.id.header_layout)!!,
                root.findViewById<ImageView>(R.id.header_icon)!!,
                root.findViewById<TextView>(R.id.header_title)!!,
                root.findViewById<VerticalGridView>(R.id.setting_grid)!!
            )
        }
    }
}
