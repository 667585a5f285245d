/*
 * An unchecked exception that carries an ApiResult and uses its msg as the message.
 */
package com.sydavex.cast.api;

public final class ApiException extends RuntimeException {
    public final ApiResult<?> apiResult;

    public ApiException(ApiResult<?> apiResult) {
        super(apiResult.msg);
        this.apiResult = apiResult;
    }
}
