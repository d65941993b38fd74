package com.cyletec.utils.impls

/**
 * The outcome of an asynchronous request as the screens observe it: still loading, succeeded with
 * its data, or failed with the exception that ended it.
 */
sealed class ApiResult<out T> {

    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val exception: Throwable) : ApiResult<Nothing>()

    object Loading : ApiResult<Nothing>()
}
