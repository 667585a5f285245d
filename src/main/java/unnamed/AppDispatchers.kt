package unnamed

import com.sydavex.cast.R
import com.sydavex.cast.data.model.HomeTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** App-wide state sources. */
object AppDispatchers {
    /** What each tutorial tab (VOD, APPLE) shows. */
    @JvmStatic
    val tabStates: StateFlow<Map<HomeTab, TutorialInfo>> = MutableStateFlow(
        mapOf(
            HomeTab.VOD to TutorialInfo(
                R.string.tutorial_vod_title, R.string.tutorial_vod_step2, R.drawable.tutorial_cast_button,
                R.drawable.tutorial_vod_bg, listOf(R.drawable.tutorial_app_video, R.drawable.tutorial_app_music)
            ),
            HomeTab.APPLE to TutorialInfo(
                R.string.tutorial_apple_title, R.string.tutorial_apple_step2, R.drawable.tutorial_airplay_button,
                R.drawable.tutorial_apple_bg, emptyList()
            )
        )
    )

    /** The device name, each time it is set. */
    @JvmStatic
    val events: Flow<String>
        get() = CacheRepository.deviceName
}
