package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Agreement texts from the backend. Each call gives the request, run when it is awaited. */
class SettingsRepository {
    fun getUserAgreement(versionAmCode: Long): suspend () -> String? =
        { ApiClient.service().getUserAgreement(versionAmCode).data }

    fun getPrivacyAgreement(versionAmCode: Long): suspend () -> String? =
        { ApiClient.service().getPrivacyAgreement(versionAmCode).data }
}

object RepositoryHolder {
    @JvmStatic
    val settingsRepository: Any = SettingsRepository()
}

/** Runs a request with the caller's continuation: its value, or COROUTINE_SUSPENDED until it ends. */
object wm {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> b(request: suspend () -> T, continuation: Continuation<*>): Any? =
        request.startCoroutineUninterceptedOrReturn(continuation as Continuation<T>)
}

/** A suspend call given as a function of its continuation (a reference to a suspend function). */
class ElementRefCoroutine(private val call: Function1<Any?, Any?>) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { continuation -> call(continuation) }
}
