@file:JvmName("SmartModeExt")

package com.cyletec.sojotravel.extensions

import android.widget.ImageView

// Kotlin face of the decompiled SmartModeExtKt statics (written by nw2 for OnBoardingSmartModeActivity).
fun ImageView.setSmartModeCompleteScreenColor() = SmartModeExtKt.setSmartModeCompleteScreenColor(this)
