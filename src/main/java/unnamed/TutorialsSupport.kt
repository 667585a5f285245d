package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.cast.R

/** A tutorial tab's texts and pictures: title, second step, cast button, background, app icons. */
data class TutorialInfo(
    val titleRes: Int,
    val step2PrefixRes: Int,
    val btnRes: Int,
    val bgRes: Int,
    val supportAppIconRes: List<Int>
)

/** The views of fragment_tutorials_remote_control. */
class FragmentTutorialsRemoteControlBinding(
    @JvmField val root: View,
    @JvmField val tutorialBg: ImageView,
    @JvmField val info: Info,
    @JvmField val grid: HorizontalGridView,
    @JvmField val icons: View
) {
    /** The text panel: title, the second step and the picture of the button to press. */
    class Info(@JvmField val titleView: TextView, @JvmField val stepView: TextView, @JvmField val buttonView: ImageView)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentTutorialsRemoteControlBinding(
            view,
            view.findViewById<ImageView>(R.id.tutorial_bg)!!,
            Info(
                view.findViewById<TextView>(R.id.tutorial_title)!!,
                view.findViewById<TextView>(R.id.tutorial_step)!!,
                view.findViewById<ImageView>(R.id.tutorial_button)!!
            ),
            view.findViewById<HorizontalGridView>(R.id.tutorial_grid)!!,
            view.findViewById<View>(R.id.tutorial_icons)!!
        )
    }
}

/** How a simple grid makes and fills its item views. */
class GridSetup {
    var viewMapper: (ViewGroup) -> View = { View(it.context) }
    var viewBinder: (View, Any?) -> Unit = { _, _ -> }
}

/** A grid adapter over a plain list, drawn by a [GridSetup]. */
class SimpleGridAdapter(val setup: GridSetup) : RecyclerView.Adapter<SimpleGridAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var items: List<Any?> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = setup.viewMapper(parent)
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        view.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 4 }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        setup.viewBinder(holder.itemView, items[position])
    }
}

fun HorizontalGridView.setup(setup: GridSetup) {
    adapter = SimpleGridAdapter(setup)
}

val HorizontalGridView.adapterOf: SimpleGridAdapter
    get() = adapter as SimpleGridAdapter

fun SimpleGridAdapter.submit(list: List<*>) {
    items = list.toList()
    notifyDataSetChanged()
}
