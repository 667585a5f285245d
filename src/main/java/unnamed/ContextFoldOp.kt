/*
 * One function object of two arguments whose behaviour is chosen by opId inside invoke. The ids
 * build a Pair, return the first argument, add a coroutine context element, cast to Boolean,
 * compare for equality, increment a number or require a null first argument. The companion holds
 * one shared instance for each id from 0 to 8. The secondary constructor always builds id 9, which
 * reaches the else branch and adds a context element just as id 2 does.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Two-argument operations merged into one class; [opId] selects the operation.
 */
class ContextFoldOp(private val opId: Int) : (Any?, Any?) -> Any? {

    constructor(captured: Ref.ObjectRef<*>, flag: Boolean) : this(9)

    companion object {
        @JvmField val CREATE_PAIR = ContextFoldOp(0)
        @JvmField val IDENTITY = ContextFoldOp(1)
        @JvmField val PLUS_CONTEXT = ContextFoldOp(2)
        @JvmField val BOOLEAN_PASS = ContextFoldOp(3)
        @JvmField val EQUALS_CHECK = ContextFoldOp(4)
        @JvmField val INCREMENT_INT = ContextFoldOp(5)
        @JvmField val RETURN_FIRST = ContextFoldOp(6)
        @JvmField val NULL_CHECK_CLEAR = ContextFoldOp(7)
        @JvmField val BLOCK_PASS = ContextFoldOp(8)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (opId) {
            0 -> Pair(p1, p2)
            1 -> p1
            2 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            3 -> p1 as Boolean
            4 -> p1 == p2
            // Converts through toInt first: 4 gives 5, while a Double 2.7 truncates to 2 and gives
            // 3.
            5 -> (p1 as Number).toInt() + 1
            6 -> p1
            7 -> {
                if (p1 != null) {
                    // check(false) always throws IllegalStateException, so id 7 returns null only
                    // when the first argument is null.
                    check(false)
                }
                null
            }
            8 -> p1 as jb1
            else -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        }
    }
}
