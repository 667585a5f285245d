package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** Tells a grid adapter which old and new items are the same entry and whether it changed. */
open class ItemDiffer : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

/** Adapter of a leanback grid whose list is replaced as a whole and updated through a diff. */
abstract class GridListAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var items: List<Any?> = emptyList()
        private set

    override fun getItemCount(): Int = items.size

    fun setData(list: List<*>, differ: ItemDiffer) {
        val old = items
        val new = list.toList()
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val a = old[oldPosition]
                val b = new[newPosition]
                return if (a == null || b == null) a == b else differ.areItemsTheSame(a, b)
            }

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val a = old[oldPosition]
                val b = new[newPosition]
                return if (a == null || b == null) a == b else differ.areContentsTheSame(a, b)
            }
        })
        items = new
        result.dispatchUpdatesTo(this)
    }
}

/** The adapter a grid shows, for callers that replace its data. */
class GridAdapterRef(@JvmField val adapter: GridListAdapter<*>)

fun createGridAdapter(grid: RecyclerView): GridAdapterRef = GridAdapterRef(grid.adapter as GridListAdapter<*>)
