package unnamed

import android.app.Application
import com.sydavex.cast.App

/** The running Application, for code that holds no Context of its own. */
object ContextHolder {
    /** Network receive-speed sampling shared by every player screen: last sample's time, byte count and speed. */
    @JvmField var lastRxTime: Long = 0L
    @JvmField var lastRxBytes: Long = 0L
    @JvmField var rxSpeed: Float = 0f

    /** Stands for "no value yet" where null is a value of its own. */
    @JvmField val EMPTY: Any = Any()

    @JvmStatic
    fun app(): Application = App.instance
}
