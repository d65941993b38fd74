@file:JvmName("VibeSdkExtKt")

package com.cyletec.utils.extensions.vibesdk

import android.content.Context
import com.cyletec.vibe.VibeSdk

// Kotlin form of the static of VibeSdkKt.java, delegating to it.

fun Context.vibeSdkSafeBlock(block: VibeSdk.Instance.() -> Unit) = VibeSdkKt.vibeSdkSafeBlock(this, block)

@JvmName("vibeSdkSafeBlockFor")
fun vibeSdkSafeBlock(appContext: Context, block: VibeSdk.Instance.() -> Unit) = VibeSdkKt.vibeSdkSafeBlock(appContext, block)
