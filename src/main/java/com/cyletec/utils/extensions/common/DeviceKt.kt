/*
 * Keyboard helpers that fetch the InputMethodManager from a context and hide or show the soft
 * keyboard for the focused window or a given view.
 */
@file:JvmName("DeviceKt")

package com.cyletec.utils.extensions.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@GeneratedJacocoIgnore
fun Activity.hideKeyboard(delay: Long = 0) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    if (imm != null) {
        // Without a focused view nothing is hidden; the hide request runs on that view's message
        // queue after delay milliseconds.
        currentFocus?.let {
            it.postDelayed({ imm.hideSoftInputFromWindow(it.windowToken, 0) }, delay)
        }
    }
}

@GeneratedJacocoIgnore
fun View.hideKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

@GeneratedJacocoIgnore
fun Activity.showKeyboard(focusView: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Unlike View.showKeyboard, this does not request focus for focusView first.
    imm?.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
}

@GeneratedJacocoIgnore
fun View.showKeyboard() {
    // The keyboard is shown only if this view accepts focus.
    if (requestFocus()) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
