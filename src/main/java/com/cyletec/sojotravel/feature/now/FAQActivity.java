/*
 * Shows an FAQ web page whose URL arrives in the intent extras, inside a WebView with JavaScript
 * and DOM storage turned on. Companion builds that extras bundle under the same key that onCreate
 * reads, so callers should go through it. Inside the page, mail links go to a mail app and every
 * other link loads in the same view. If no URL arrives, the activity finishes.
 */
package com.cyletec.sojotravel.feature.now;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.base.BaseActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.core.widget.SojoCustomToolbar;
import com.cyletec.sojotravel.R;

/**
 * Display the FAQ page passed in the intent extras in a WebView.
 */
public final class FAQActivity extends BaseActivity implements SupportSnackBarNetworkState {

    /**
     * Shared key: written by Companion.getScreenBundle and read back in onCreate.
     */
    private static final String FAQ_URL_KEY = "faq_url_key";
    private String faqUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq);
        ((SojoCustomToolbar) findViewById(R.id.tb_faq)).setNavIconClickListener(view -> {
            // The toolbar's back icon first steps back through the WebView's own page history and
            // only leaves the screen when no earlier page exists.
            if (((WebView) findViewById(R.id.wv_content_faq)).canGoBack()) {
                ((WebView) findViewById(R.id.wv_content_faq)).goBack();
            } else {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key both give null, which sends the code to finish() below.
        faqUrl = (bundle != null) ? bundle.getString(FAQ_URL_KEY) : null;

        WebView webview = findViewById(R.id.wv_content_faq);
        // Passing true also clears the disk cache, so the FAQ is fetched fresh each time.
        webview.clearCache(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        if (faqUrl != null) {
            webview.loadUrl(faqUrl);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                    Uri uri = request != null ? request.getUrl() : null;
                    if (String.valueOf(uri).startsWith("mailto:")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                        } catch (ActivityNotFoundException ignored) {
                            // No app on the device handles mail links.
                        }
                    } else if (view != null) {
                        view.loadUrl(String.valueOf(uri));
                    }
                    // Returning true tells the WebView the app has handled this navigation itself,
                    // in both branches.
                    return true;
                }
            });
        } else {
            // finish() does not end onCreate, so the screen view below is still tracked.
            finish();
        }

        Analytics.INSTANCE.trackScreen("mobility_service_faq");
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public Bundle getScreenBundle(@NonNull final String faqUrl) {
            // Pass this bundle as the intent extras when starting FAQActivity.
            Bundle bundle = new Bundle();
            bundle.putString(FAQ_URL_KEY, faqUrl);
            return bundle;
        }
    }

    @NonNull public static final Companion Companion = new Companion();
}
