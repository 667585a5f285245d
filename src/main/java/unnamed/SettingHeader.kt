package unnamed

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydavex.cast.R

/** Header of the settings screen: the app's logo and the screen's title. */
class SettingHeader(
    private val activity: Activity,
    private val layout: LinearLayout,
    private val icon: ImageView,
    private val title: TextView
) {
    fun update() {
        icon.setImageResource(R.drawable.ic_logo)
        title.setText(R.string.setting_title)
    }
}
