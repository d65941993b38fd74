/*
 * On creation this base launcher saves a changed version code and applies a fullscreen theme. It
 * then finishes itself when it is not its task's root activity.
 */
package com.cyletec.onboarding.base

import android.annotation.SuppressLint
import android.os.Bundle
import com.cyletec.core.achitecture.base.BaseActivity
import com.cyletec.utils.extensions.common.applyFullscreenTheme

@SuppressLint("Registered")
open class LauncherActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        saveNewVersionCodeIfChanged()
        applyFullscreenTheme()
        if (!isTaskRoot) {
            finish()
        }
    }
}
