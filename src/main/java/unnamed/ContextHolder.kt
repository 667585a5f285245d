package unnamed

import android.app.Application
import com.blankj.utilcode.util.Utils

/** The running Application, for code that holds no Context of its own. */
object ContextHolder {
    @JvmStatic
    fun app(): Application = Utils.getApp()
}
