/*
 * Static helpers that read an ApiResult without the caller casting it. Each one tests the subtype
 * with instanceof and returns the held exception or data. For any other subtype, or a null
 * argument, it returns null or the given default, since instanceof is false for null.
 */
package com.cyletec.utils.impls;

public final class ApiResultKt {
    public static final <T> Throwable failedOrNull(ApiResult<? extends T> apiResult) {
        ApiResult.Error error = (!(apiResult instanceof ApiResult.Error) ? null : (ApiResult.Error) apiResult);
        if (error != null) {
            return error.getException();
        }
        return null;
    }

    public static final boolean getSucceeded(ApiResult<?> apiResult) {
        return apiResult instanceof ApiResult.Success;
    }

    /**
     * The default is returned only when the result is not a Success; a Success holding null still
     * yields null.
     */
    public static final <T> T successOr(ApiResult<? extends T> apiResult, T defaultValue) {
        ApiResult.Success success = (!(apiResult instanceof ApiResult.Success) ? null : (ApiResult.Success) apiResult);
        if (success != null) {
            return (T) success.getData();
        }
        return defaultValue;
    }

    public static final <T> T successOrNull(ApiResult<? extends T> apiResult) {
        ApiResult.Success success = (!(apiResult instanceof ApiResult.Success) ? null : (ApiResult.Success) apiResult);
        if (success != null) {
            return (T) success.getData();
        }
        return null;
    }
}
