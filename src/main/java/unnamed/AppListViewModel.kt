package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel

/** Holds the app list of a home tab; [appContext] gives its texts. */
class AppListViewModel(@JvmField val appContext: Context) : ViewModel()
