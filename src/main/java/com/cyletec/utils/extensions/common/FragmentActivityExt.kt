@file:JvmName("FragmentActivityExtKt")

package com.cyletec.utils.extensions.common

import androidx.fragment.app.FragmentActivity

// Kotlin forms of the static of FragmentActivityKt.java, delegating to it (callers pass an array
// or spread one).

fun FragmentActivity.getRationalePermissions(permissions: Array<String>): List<String> =
    FragmentActivityKt.getRationalePermissions(this, permissions)

@JvmName("getRationalePermissionsOf")
fun FragmentActivity.getRationalePermissions(vararg permissions: String): List<String> =
    FragmentActivityKt.getRationalePermissions(this, permissions)
