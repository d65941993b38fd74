@file:JvmName("SimpleObserverExtKt")

package com.cyletec.utils.impls.rx

import io.reactivex.Single

// Kotlin form of the static of SimpleObserverKt.java, delegating to it.

fun <T> Single<T>.subscribeOnSuccess(block: (T) -> Unit): SimpleObserver<T> = SimpleObserverKt.subscribeOnSuccess(this, block)
