package com.sydavex.cast.api

/**
 * The backend's JSON envelope `{"code":..,"msg":..,"data":..}`; code [SUCCESS] means success.
 */
data class ApiResult<T>(
    @JvmField val code: Int,
    @JvmField val msg: String?,
    @JvmField val data: T?
) {
    /** Returns this result on success; any other code throws [ApiException] carrying it. */
    fun checkOrThrow(): ApiResult<T> {
        if (code != SUCCESS) {
            throw ApiException(this)
        }
        return this
    }

    companion object {
        const val SUCCESS = 200
    }
}
