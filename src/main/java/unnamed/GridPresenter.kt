package unnamed

import androidx.leanback.widget.VerticalGridView
import com.sydavex.cast.data.model.SettingTab

/**
 * A grid and what drives it: first is the grid, second its adapter, third (and callback) the click
 * handler and fourth the differ that matches old and new items when the grid's data is replaced.
 */
class GridPresenter private constructor() {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /** What a click on a tile does with its tab (the click handler, third). */
    @JvmField
    var callback: Any? = null

    /** A holder whose parts a screen of the given kind sets later. */
    constructor(kind: Int) : this()

    constructor(grid: VerticalGridView, adapter: SettingAdapter, onClick: (Any?) -> Any?) : this() {
        first = grid
        second = adapter
        third = onClick
        callback = onClick
        // A setting tile stays the same item while its action does; its texts and flags may change.
        fourth = object : ItemDiffer() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
                (oldItem as SettingTab).action == (newItem as SettingTab).action
        }
        // A click goes through the shared settings tile action: loading tiles ignore it.
        adapter.clickHandler = ClickActionHandler(6, this)
        grid.adapter = adapter
    }
}
