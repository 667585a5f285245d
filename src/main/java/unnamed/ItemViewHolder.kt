package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The app's list row holder: the bound [item] and look-ups of the row's views by id. */
open class ItemViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField var item: T? = null

    /** The adapter position of the bound item, or -1 while unbound. */
    fun position(): Int = bindingAdapterPosition

    fun <V : View> getView(id: Int): V = itemView.findViewById<V>(id)!!

    fun setText(id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }
}
