/*
 * Shows a web page, such as a provider FAQ, in a WebView under a toolbar whose title and URL
 * arrive in the launching intent's extras. Callers build those extras with getScreenBundle, which
 * writes the same keys that onCreate reads back. A missing URL closes the screen, and a missing
 * title falls back to a string resource. The toolbar back icon steps through the WebView's history
 * before leaving. Mailto links go to a mail app, while other links load inside the WebView.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.base.BaseActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.core.widget.SojoCustomToolbar;
import com.cyletec.sojotravel.R;

public final class MobilityPartnerWebViewActivity extends BaseActivity
        implements SupportSnackBarNetworkState {

    public static final Companion Companion = new Companion();

    /** Companion.getScreenBundle, as a static (Kotlin callers name it on the class). */
    public static Bundle getScreenBundle(String toolbarTitle, String url) {
        return Companion.getScreenBundle(toolbarTitle, url);
    }
    private static final String TOOLBAR_TITLE_KEY = "toolbar_title_key";
    private static final String URL_KEY = "url_key";
    private String faqUrl;

    public MobilityPartnerWebViewActivity() {
        super();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_mobility_partner_webview);
        ((SojoCustomToolbar) this.findViewById(R.id.toolbar_mobility_provider)).setNavIconClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Navigate back inside the web content first, then leave the screen
                        if (((WebView) MobilityPartnerWebViewActivity.this.findViewById(
                                R.id.wv_content_faq)).canGoBack()) {
                            ((WebView) MobilityPartnerWebViewActivity.this.findViewById(
                                    R.id.wv_content_faq)).goBack();
                        } else {
                            MobilityPartnerWebViewActivity.this.onBackPressed();
                        }

                    }
                });
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        String url;
        if (extras != null) {
            // The key literal must match the one getScreenBundle writes; with no extras at all,
            // url stays null and the screen is finished further down.
            url = extras.getString("url_key");
        } else {
            url = null;
        }

        this.faqUrl = url;
        SojoCustomToolbar toolbar = this.findViewById(R.id.toolbar_mobility_provider);
        Intent titleIntent = this.getIntent();
        Bundle titleExtras = titleIntent.getExtras();
        String title;
        if (titleExtras != null) {
            title = titleExtras.getString("toolbar_title_key");
        } else {
            title = null;
        }

        String toolbarTitle;
        // A missing title key makes getString return null, so the string resource is used instead;
        // an empty title string is kept as it is.
        if (title == null) {
            toolbarTitle = this.getString(R.string.menu_mobility_partners);
        } else {
            toolbarTitle = title;
        }

        toolbar.setTitle(toolbarTitle);
        WebView webView = this.findViewById(R.id.wv_content_faq);
        // Passing true also removes disk-cached files, so each opening fetches the page again.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings = webView.getSettings();
        // JavaScript and DOM storage are enabled before loadUrl, so the page's scripts and local
        // storage work from its first load.
        settings.setJavaScriptEnabled(true);
        String faqUrl = this.faqUrl;
        if (faqUrl != null) {
            webView.loadUrl(faqUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Uri requestUrl;
                    if (request != null) {
                        requestUrl = request.getUrl();
                    } else {
                        requestUrl = null;
                    }

                    // Mail links go to a mail app, everything else stays in the WebView
                    if (String.valueOf(requestUrl).contains("mailto:")) {
                        try {
                            // SENDTO with the mailto Uri lets a mail app open a draft to that
                            // address; any URL whose text contains mailto: is routed here.
                            MobilityPartnerWebViewActivity.this.startActivity(
                                    new Intent("android.intent.action.SENDTO", requestUrl));
                        } catch (ActivityNotFoundException ignored) {
                            // No app on the device handles mail links.
                        }
                    } else if (view != null) {
                        view.loadUrl(String.valueOf(requestUrl));
                    }

                    // Returning true tells the WebView not to load the request itself; each branch
                    // above has already started a mail intent or called loadUrl, so the link is
                    // handled once.
                    return true;
                }
            });
        } else {
            // finish() only schedules the close, so onCreate carries on and the screen view below
            // is still tracked.
            this.finish();
        }

        Analytics.INSTANCE.trackScreen("mobility_service_faq");
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Either argument may be null; onCreate then shows the default title, or finishes when no
         * URL is present.
         */
        public final Bundle getScreenBundle(String toolbarTitle, String url) {
            Bundle bundle = new Bundle();
            bundle.putString("toolbar_title_key", toolbarTitle);
            bundle.putString("url_key", url);
            return bundle;
        }
    }
}
