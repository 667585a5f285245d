package unnamed

import android.content.Context
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sydavex.cast.R
import com.sydavex.cast.data.model.AppDownloadAM

/** Load state of a list page: the finished load, with its message when nothing came back. */
class ErrorInfo(val canLoadMore: Boolean, val errorDetail: Throwable?, val payload: Any?) : HotListState(0)

/** The list could not be loaded. */
class ErrorState(val error: Throwable?) : HotListState(0)

/** A two-view holder: first the container, second its text. */
open class PairHolder(@JvmField val first: Any?, @JvmField val second: Any?)

/** The empty box of a list page: its container (root) and its text. */
class EmptyStateBinding(@JvmField val kind: Int, first: Any?, second: Any?) : PairHolder(first, second) {
    val root: View get() = first as View

    /** Kind 19 is a file category: first its key ("picture", "video", "apk", "none"), second its path test. */
    @JvmField val matcher: Any? = second

    companion object {
        @JvmField val DEFAULT_VALUE = Any()
    }
}

/** How a HOT/LIVE row is drawn: its layout, the page's own binding step, sameness and the click. */
class RowPresenter(val layoutId: Int) {
    var onBindViewHolder: (View, AppDownloadAM) -> Unit = { _, _ -> }
    var sameItem: (AppDownloadAM, AppDownloadAM) -> Boolean = { old, new -> old == new }
    var clickAction: (AppDownloadAM) -> Unit = {}

    fun setOnItemClick(block: (AppDownloadAM) -> Unit) {
        clickAction = block
    }
}

/** The rows of a HOT/LIVE page: the app's name and icon, then the presenter's binding. */
class RowAdapter(val presenter: RowPresenter) : RecyclerView.Adapter<RowAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<AppDownloadAM> = emptyList()

    fun submitList(list: List<AppDownloadAM>) {
        val same = list.size == items.size && list.indices.all { presenter.sameItem(items[it], list[it]) && items[it] == list[it] }
        if (same) return
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(presenter.layoutId, parent, false)
        view.isFocusable = true
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_name)?.text = item.name
        view.findViewById<ImageView>(R.id.iv_icon)?.let { icon ->
            val url = item.iconUrl ?: item.coverUrl
            if (url.isNullOrBlank()) icon.setImageResource(R.drawable.ic_row_app)
            else Glide.with(icon).load(AppUrls.resolve(url)).placeholder(R.drawable.ic_row_app).into(icon)
        }
        view.setOnClickListener { presenter.clickAction(item) }
        presenter.onBindViewHolder(view, item)
    }
}

/** Puts the presenter's rows into the grid. */
fun HorizontalGridView.attachIndexed(presenter: RowPresenter) {
    adapter = RowAdapter(presenter)
}

/** App-wide focus look: pages re-apply their scroll strategy when it changes. */
object FocusConfig {
    @JvmField
    var disableGlobalFocusAnimation: Boolean = false

    @JvmField
    val listeners = ArrayList<() -> Unit>()
}

/** Whether the system animates (animator scale not off), so focus moves may glide. */
fun Context.getDefaultFocused(): Boolean =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
