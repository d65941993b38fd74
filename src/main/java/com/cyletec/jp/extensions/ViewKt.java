/*
 * Adjusts a view's top margin so the hamburger menu sits at its configured offset minus the status
 * bar height, leaving views without margin layout params untouched.
 */
package com.cyletec.jp.extensions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyletec.jp.R;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.cyletec.utils.extensions.common.ContextKt;

/**
 * Collection of extension methods for [View] type.
 */
public final class ViewKt {

    /**
     * Updates the top margin of the hamburger menu icon, excluding the status bar height.
     */
    @GeneratedJacocoIgnore
    public static final void updateCommonMenuTop(View $this$updateCommonMenuTop) {
        ViewGroup.LayoutParams layoutParams = $this$updateCommonMenuTop.getLayoutParams();
        // Views whose params cannot carry margins fall through to null and are left unchanged.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = null;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        if (marginLayoutParams != null) {
            Context context = $this$updateCommonMenuTop.getContext();
            int hamburgerTopMargin = ContextKt.getDimensionPixel(context, R.dimen.hamburger_button_top);
            int statusBarHeight = ContextKt.getStatusBarHeight(context);
            // A 24px dimension with a 24px status bar gives 0. A status bar taller than the
            // dimension makes the margin negative.
            marginLayoutParams.topMargin = hamburgerTopMargin - statusBarHeight;
            // Setting the params back on the view asks for a new layout, so the changed margin
            // takes effect.
            $this$updateCommonMenuTop.setLayoutParams(marginLayoutParams);
        }
    }
}
