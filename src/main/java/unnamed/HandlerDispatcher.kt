package unnamed

import android.os.Handler

/**
 * A dispatcher that runs its tasks by posting them to [handler].
 */
class HandlerDispatcher(@JvmField val handler: Handler)
