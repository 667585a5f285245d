package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.cast.R
import com.sydavex.cast.data.model.SettingTab
import com.sydavex.cast.ui.setting.SettingActivity

/** Tiles of the settings grid: title, the tip (or the current value), the update dot and progress. */
class SettingAdapter(private val activity: SettingActivity) : GridListAdapter<SettingAdapter.Holder>() {
    /** Called with the clicked tile's holder and view. */
    var clickHandler: Function2<Any?, Any?, Any?>? = null

    class Holder(view: View) : ItemViewHolder<SettingTab>(view) {
        val title: TextView = view.findViewById<TextView>(R.id.setting_tab_title)!!
        val tip: TextView = view.findViewById<TextView>(R.id.setting_tab_tip)!!
        val indicator: View = view.findViewById<View>(R.id.setting_tab_indicator)!!
        val loading: View = view.findViewById<View>(R.id.setting_tab_loading)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(activity).inflate(R.layout.item_setting_tab, parent, false))
        holder.itemView.setOnClickListener { view ->
            if (holder.item != null) {
                clickHandler?.invoke(holder, view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tab = items[position] as SettingTab
        holder.item = tab
        holder.title.setText(tab.titleRes)
        val tip = tab.code ?: tab.label ?: tab.tip
        holder.tip.text = tip
        holder.tip.visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.indicator.visibility = if (tab.showIndicator) View.VISIBLE else View.GONE
        holder.loading.visibility = if (tab.isLoading) View.VISIBLE else View.GONE
        holder.itemView.isEnabled = tab.enabled
    }
}
