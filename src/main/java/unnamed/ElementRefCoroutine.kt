/*
 * Invokes the function held in elementRef and reads the returned ResponseBody whole as a String.
 */
package unnamed

import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody

internal suspend fun ElementRefCoroutine(elementRef: Ref.ObjectRef<suspend () -> ResponseBody>): String {
    // 读取响应体
    val responseBody = elementRef.element()
    return responseBody.string()
}
