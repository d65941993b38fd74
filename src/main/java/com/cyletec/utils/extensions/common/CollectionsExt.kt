/*
 * Gives Kotlin callers the CollectionsKt helpers as extensions on collections, lists and any
 * value, each passing its receiver and arguments straight through.
 */
@file:JvmName("CollectionsExtKt")

package com.cyletec.utils.extensions.common

// Kotlin forms of the statics of CollectionsKt.java, each delegating to it.

fun <T> MutableCollection<T>.assignValues(values: Collection<T>) = CollectionsKt.assignValues(this, values)

fun <E, T> Collection<E>.firstChild(clazz: Class<T>): T? = CollectionsKt.firstChild(this, clazz)

fun <E> List<E>.reverseForEach(action: (E) -> Unit) = CollectionsKt.reverseForEach(this, action)

/**
 * The arguments reach this function as one array, and that array is passed on whole to
 * CollectionsKt.belongTo.
 */
fun <T> T.belongTo(vararg array: T): Boolean = CollectionsKt.belongTo(this, array)

fun <E> List<E>.removeFirst(): List<E> = CollectionsKt.removeFirst(this)

fun <T> List<T>.exceptThis(index: Int): List<T> = CollectionsKt.exceptThis(this, index)

fun <E> MutableCollection<E>.removeElementIf(predicate: (E) -> Boolean): Boolean =
    CollectionsKt.removeElementIf(this, predicate)
