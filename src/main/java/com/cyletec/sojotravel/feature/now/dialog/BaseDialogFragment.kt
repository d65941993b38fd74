package com.cyletec.sojotravel.feature.now.dialog

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import com.cyletec.core.achitecture.base.DialogDaggerFragment

/**
 * Base of the Now screen's modal dialogs (news, progressive onboarding): injected like every
 * DialogDaggerFragment; a subclass sets up its views in [init], which runs once the view exists.
 */
abstract class BaseDialogFragment : DialogDaggerFragment() {

    abstract fun init()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /** An outline with corners rounded by [radius] pixels, over the whole view. */
    fun viewOutlineProvider(radius: Float): ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
