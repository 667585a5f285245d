package unnamed

import android.content.res.Resources
import android.transition.Transition

// Peers of the library copies inside AppUtils.kt (RecyclerView's DiffUtil, leanback's transition
// helper, Kotlin's TypeIntrinsics and kotlinx's Symbol/CompletedExceptionally), with the members it uses.

/** A matching run of the diff: from (x, y), size items long; removal/reverse tell the step next to it. */
class DiffSnake {
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField var size = 0
    @JvmField var removal = false
    @JvmField var reverse = false
}

/** The part of the old and new lists still to compare. */
class DiffRange() {
    @JvmField var oldStart = 0
    @JvmField var oldEnd = 0
    @JvmField var newStart = 0
    @JvmField var newEnd = 0

    /** The whole of both lists. */
    constructor(newSize: Int, oldSize: Int) : this() {
        oldEnd = oldSize
        newEnd = newSize
    }
}

/** The diff's result: the callback, the matching runs in order, and the two work arrays. */
class DiffOutcome(
    @JvmField val callback: AppUtils,
    @JvmField val snakes: List<DiffSnake>,
    @JvmField val oldItemStatuses: IntArray,
    @JvmField val newItemStatuses: IntArray
)

/** Orders matching runs by their position in the old list, then in the new one. */
class DiagonalComparator(private val kind: Int) : Comparator<DiffSnake> {
    override fun compare(a: DiffSnake, b: DiffSnake): Int {
        val byX = a.x - b.x
        return if (byX == 0) a.y - b.y else byX
    }
}

/** A marker object that prints as its name. */
class NamedSymbol(@JvmField val symbol: String, private val kind: Int) {
    override fun toString(): String = "<$symbol>"
}

/** A value standing for a failed completion, with its cause. */
open class CompletedFailure(@JvmField val cause: Throwable)

/** A slide transition along the given edge (leanback's transition helper). */
class SlideTransition(@JvmField val edge: Int)

/** The transition helper of platforms without transitions: does nothing. */
class FallbackTransitionImpl

/** Hands a transition's events to the listener given (which takes none of them). */
class TransitionListenerAdapter(@JvmField val listener: BuildChecks) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}

object ErrorHelpers {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

/** Debug log hooks whose messages go nowhere. */
object CommonHelpers {
    @JvmStatic
    fun log() {
    }
}

/** Sizes given for a 1920 x 1080 design, scaled to this screen. */
object DimenUtils {
    private const val DESIGN_WIDTH = 1920f

    @JvmStatic
    fun scaleWidth(designPx: Float): Float =
        designPx * Resources.getSystem().displayMetrics.widthPixels / DESIGN_WIDTH

    @JvmStatic
    fun scaleSize(designPx: Float): Float = scaleWidth(designPx)

    /** dp to pixels on this screen. */
    @JvmStatic
    fun toPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}

object KotlinChecks {
    /** Drops the frames of the named class from the top of the trace, as Kotlin's checks do. */
    @JvmStatic
    fun <T : Throwable> sanitizeStackTrace(throwable: T, className: String): T {
        val trace = throwable.stackTrace
        val last = trace.indexOfLast { it.className == className }
        throwable.stackTrace = trace.copyOfRange(last + 1, trace.size)
        return throwable
    }
}

/** The owner a fragment binding is created for. */
interface BindingOwner

/** A fragment's binding, made by getter on first use; setter gives what it is made with. */
class BindingLazy(
    @JvmField val fragment: androidx.fragment.app.Fragment,
    private val getter: () -> Any?,
    @JvmField val setter: () -> Any?
) : Lazy<Any?> {
    private var cached: Any? = null
    private var made = false

    override val value: Any?
        get() {
            if (!made) {
                cached = getter()
                made = true
            }
            return cached
        }

    override fun isInitialized(): Boolean = made
}

// Kotlin's function interfaces, under the names the arity check uses.
typealias BaseFunction = kotlin.Function<*>
typealias FunctionWithArity = kotlin.jvm.internal.FunctionBase<*>
typealias SuspendFunction2 = Function2<*, *, *>
typealias ThreeArgFunction = Function3<*, *, *, *>
typealias FourArgFunction = Function4<*, *, *, *, *>
typealias FiveArgFunction = Function5<*, *, *, *, *, *>
typealias SevenArgFunction = Function7<*, *, *, *, *, *, *, *>
