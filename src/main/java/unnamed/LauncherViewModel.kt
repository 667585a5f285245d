package unnamed

import androidx.lifecycle.ViewModel

/** The launcher's view model: its scope carries the launcher's background work. */
class LauncherViewModel : ViewModel()
