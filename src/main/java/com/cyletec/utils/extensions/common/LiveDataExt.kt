/*
 * Hands the LiveDataKt helpers to Kotlin both as extensions and as functions taking the LiveData
 * first, all delegating unchanged.
 */
@file:JvmName("LiveDataExtKt")

package com.cyletec.utils.extensions.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

// Kotlin forms of the statics of LiveDataKt.java, each delegating to it.

fun <T> LiveData<T>.value(value: T) = LiveDataKt.value(this, value)

/**
 * A function taking the receiver as its first argument compiles to the same JVM signature as the
 * matching extension, value(LiveData, Object), so each such form here carries an Of name.
 */
@JvmName("valueOf")
fun <T> value(liveData: LiveData<T>, value: T) = LiveDataKt.value(liveData, value)

fun <T> LiveData<T>.asMutable(): MutableLiveData<T>? = LiveDataKt.asMutable(this)

@JvmName("asMutableOf")
fun <T> asMutable(liveData: LiveData<T>): MutableLiveData<T>? = LiveDataKt.asMutable(liveData)

fun <T> LiveData<T>.postValue(value: T) = LiveDataKt.postValue(this, value)

fun <T> LiveData<T>.asMediator(): MediatorLiveData<T>? = LiveDataKt.asMediator(this)

@JvmName("postValueOf")
fun <T> postValue(liveData: LiveData<T>, value: T) = LiveDataKt.postValue(liveData, value)
