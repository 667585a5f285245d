/*
 * Creates an asynchronous main-thread Handler, whose messages are not held back by sync barriers,
 * and wraps it as a coroutine dispatcher. It uses reflection so it works across API levels.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Suppress("MemberVisibilityCanBePrivate")
object MainHandlers {
    // Creates an asynchronous handler: public factory from API 28, hidden constructor before.
    @JvmStatic
    fun createHandler(mainLooper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, mainLooper) as Handler
        }
        // If the hidden three-argument constructor is missing, the method returns a plain
        // synchronous Handler on the same looper.
        val constructor = try {
            val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
            constructor
        } catch (e: NoSuchMethodException) {
            return Handler(mainLooper)
        }
        // The null callback and the true flag make the handler asynchronous.
        return constructor.newInstance(mainLooper, null, true)
    }

    /**
     * Any failure while creating the handler or the dispatcher leaves h null, so initializing the
     * object does not throw.
     */
    private val h: HandlerDispatcher? = kotlin.runCatching {
        createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null
}
