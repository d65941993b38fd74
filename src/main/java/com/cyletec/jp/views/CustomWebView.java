/*
 * A WebView that destroys itself once it is removed from its window, so the host need not call
 * destroy. The two shorter constructors pass a null attribute set and a zero default style to the
 * full one.
 */
package com.cyletec.jp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CustomWebView
extends WebView {
    public CustomWebView(@NonNull Context context) {
        this(context, null, 0);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attributeSet, int n2) {
        super(context, attributeSet, n2);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroy the WebView once it is detached from its window.
        super.onDetachedFromWindow();
        this.destroy();
    }
}
