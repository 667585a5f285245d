/*
 * Resumes owner.runInitSteps: each resumption saves the result, sets the sign bit of labelBits and
 * calls runInitSteps with this continuation as its only argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(val owner: InitStepRunner, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR keeps the lower bits, so 2 becomes -2147483646.
        labelBits = labelBits or Int.MIN_VALUE
        return owner.runInitSteps(this)
    }
}
