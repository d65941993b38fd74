@file:JvmName("SmartModeExt")

package com.cyletec.sojotravel.extensions

import android.widget.ImageView

// Kotlin extension over the SmartModeExtKt statics, for OnBoardingSmartModeActivity.
fun ImageView.setSmartModeCompleteScreenColor() = SmartModeExtKt.setSmartModeCompleteScreenColor(this)
