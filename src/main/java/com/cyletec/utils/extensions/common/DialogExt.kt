@file:JvmName("DialogExtKt")

package com.cyletec.utils.extensions.common

import android.content.DialogInterface

// Kotlin form of the static of DialogKt.java, delegating to it.

fun onClickListener(block: (DialogInterface) -> Unit): DialogInterface.OnClickListener = DialogKt.onClickListener(block)
