@file:JvmName("ApiResultExtKt")

package com.cyletec.utils.impls

// Kotlin forms of the statics of ApiResultKt.java, each delegating to it.

fun <T> ApiResult<T>.successOrNull(): T? = ApiResultKt.successOrNull(this)

fun <T> ApiResult<T>.successOr(defaultValue: T): T = ApiResultKt.successOr(this, defaultValue)

fun <T> ApiResult<T>.failedOrNull(): Throwable? = ApiResultKt.failedOrNull(this)

@JvmName("successOrNullOf")
fun <T> successOrNull(apiResult: ApiResult<T>): T? = ApiResultKt.successOrNull(apiResult)
