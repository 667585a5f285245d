package unnamed

import com.sydavex.cast.R

/** The video decoder (player mode) chosen in settings; the player reads the same setting. */
object CodecSettings {
    @JvmStatic
    fun setCodecMode(mode: Int) {
        PreferenceStore.instance.setPlayerMode(mode)
    }

    @JvmStatic
    fun getCurrentMode(): Int = PreferenceStore.instance.getPlayerMode()

    /** Mode to its name, as the player menu shows it. */
    @JvmStatic
    fun getModeDescriptions(): Map<Int, String>? {
        val context = runCatching { ContextHolder.app() }.getOrNull() ?: return null
        return mapOf(
            0 to context.getString(R.string.video_player_auto),
            1 to context.getString(R.string.video_player_system),
            2 to context.getString(R.string.video_player_builtin)
        )
    }
}
