/*
 * A WebView with JavaScript turned on that reports page start, loading progress and page finish to
 * an optional Delegate and drives an optional ProgressBar. The constructor only records the bar's
 * id from the pwv_progressBar attribute. The bar itself is looked up in onAttachedToWindow, when a
 * parent exists. On each event the delegate is told first, and then the bar is shown, updated with
 * progress, or hidden.
 */
package com.cyletec.sojotravel.feature.widget.impls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyletec.sojotravel.R;

public final class ProgressWebView extends WebView {
    /**
     * Stays null when the attribute is missing, which means no progress bar is used.
     */
    private Integer pbViewId;
    private ProgressBar progressBarView;
    private Delegate delegate;

    public interface Delegate {
        void onPageStarted(ProgressWebView progressWebView, String str,
                           Bitmap bitmap);

        void onPageFinished(ProgressWebView progressWebView, String str);

        void onPageLoading(ProgressWebView progressWebView, int progress);
    }

    public final Delegate getDelegate() {
        return delegate;
    }

    public final void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
    /**
     * The search covers only the parent's subtree. If the id is missing there, or belongs to a
     * view that is not a ProgressBar, an IllegalArgumentException is thrown and attaching fails.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pbViewId != null) {
            int intValue = pbViewId.intValue();
            ViewParent parent = getParent();
            if (!(parent instanceof View)) {
                parent = null;
            }
            View progressBarView = null;
            if (parent != null) {
                progressBarView = ((View) parent).findViewById(intValue);
            }
            if (progressBarView instanceof ProgressBar) {
                this.progressBarView = (ProgressBar) progressBarView;
                return;
            }
            throw new IllegalArgumentException("View should be ProgressBar");
        }
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ProgressWebView, 0, 0);
        try {
            // getResourceId returns 0 when the attribute is absent. 0 is not a valid resource id,
            // so here it stands for "no bar".
            int pbViewId = attributes.getResourceId(R.styleable.ProgressWebView_pwv_progressBar, 0);
            if (pbViewId != 0) {
                this.pbViewId = Integer.valueOf(pbViewId);
            }
        } finally {
            attributes.recycle();
        }

        // WebView reports progress as 0–100, which fits a ProgressBar with its default maximum of
        // 100 without scaling.
        setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ProgressWebView.Delegate delegate = getDelegate();
                if (delegate != null) {
                    delegate.onPageLoading(ProgressWebView.this, newProgress);
                }
                // The field is read when the event arrives, so events before attach, or with no
                // bar set, just skip the bar.
                ProgressBar progressBar = progressBarView;
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // The bar becomes visible when a page starts and is hidden with GONE when it finishes.
        // Each new navigation shows it again.
        setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressWebView.Delegate delegate = getDelegate();
                if (delegate != null) {
                    delegate.onPageFinished(ProgressWebView.this, url);
                }
                ProgressBar progressBar = progressBarView;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ProgressWebView.Delegate delegate = getDelegate();
                if (delegate != null) {
                    delegate.onPageStarted(ProgressWebView.this, url, favicon);
                }
                ProgressBar progressBar = progressBarView;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // JavaScript is enabled for every page this view loads.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
    }
}
