package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private val settingsState = MutableStateFlow<Map<String, *>>(emptyMap<String, Any?>())
private val settingsUpdates = MutableSharedFlow<Any?>(replay = 1)

/** The app's settings as last loaded (AppUtils.load). */
val CacheRepository.settings: StateFlow<Map<String, *>>
    get() = settingsState

/** Each settings snapshot announced after a reload. */
val CacheRepository.updates: MutableSharedFlow<Any?>
    get() = settingsUpdates

fun CacheRepository.update(loaded: Map<String, *>) {
    settingsState.value = loaded
}
