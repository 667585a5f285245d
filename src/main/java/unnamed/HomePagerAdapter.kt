package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.sydavex.cast.data.model.HomeNavItem

/**
 * The home pages, one per side-menu item: a built-in tab gets the fragment its [HomeTab] names, any
 * other item (OPS) a [HomeNavFragment] tile. Each page's item id is its key's hash, so its fragment
 * tag is "android:switcher:<pagerId>:<key hash>" and stays with the item when the list changes.
 * Only the page on show is resumed.
 */
class HomePagerAdapter(activity: FragmentActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    @JvmField
    val fragmentManager: FragmentManager = activity.supportFragmentManager

    @JvmField
    var navItems: List<HomeNavItem> = emptyList()

    /** Replaces the pages; the same list changes nothing. */
    fun setItems(items: List<HomeNavItem>) {
        if (items == navItems) return
        navItems = ArrayList(items)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = navItems.size

    override fun getItem(position: Int): Fragment {
        val item = navItems[position]
        val tab = item.asBuiltinTab()
        val args = Bundle()
        args.putSerializable("extra_tab", item)
        val fragment = if (tab != null) {
            args.putSerializable("extra_home_tab_enum", tab)
            fragmentManager.fragmentFactory.instantiate(
                HomePagerAdapter::class.java.classLoader!!,
                tab.fragmentClass.java.name
            )
        } else {
            HomeNavFragment()
        }
        fragment.arguments = args
        return fragment
    }

    override fun getItemId(position: Int): Long = navItems[position].key.hashCode().toLong()

    /** A page whose item left the list is removed; the others move to their item's new place. */
    override fun getItemPosition(obj: Any): Int {
        val item = (obj as? Fragment)?.arguments?.getSerializable("extra_tab") as? HomeNavItem
            ?: return PagerAdapter.POSITION_NONE
        val index = navItems.indexOfFirst { it.key == item.key }
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence = navItems[position].title
}
