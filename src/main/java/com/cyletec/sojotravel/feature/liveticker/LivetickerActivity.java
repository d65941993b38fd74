/*
 * Opens a live ticker web page in a JavaScript-enabled WebView, keeping followed links inside that
 * view. The URL comes from an intent extra built with Companion.getScreenBundle, or from a string
 * resource when the extra is absent. mailto links are handed to a mail app instead of the WebView.
 * Both the toolbar's navigation icon and the page history step back within the WebView first.
 */
package com.cyletec.sojotravel.feature.liveticker;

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
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.core.widget.SojoCustomToolbar;
import com.cyletec.sojotravel.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LivetickerActivity extends AuthenticatedDaggerActivity implements SupportSnackBarNetworkState {
    /**
     * The static instance plays the role of a Kotlin companion object, giving callers
     * getScreenBundle without needing an activity instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * This is the single key shared by getScreenBundle, which writes it, and onCreate, which reads
     * it.
     */
    private static final String LIVETICKER_URL_KEY = "liveticker_url_key";
    private String livetickerUrl;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_liveticker);
        ((SojoCustomToolbar) findViewById(R.id.toolbar_liveticker)).setNavIconClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The WebView's own history comes first; only when it is empty does the click fall
                // through to the normal back behaviour.
                if (((WebView) LivetickerActivity.this.findViewById(R.id.wv_content_liveticker)).canGoBack()) {
                    ((WebView) LivetickerActivity.this.findViewById(R.id.wv_content_liveticker)).goBack();
                } else {
                    LivetickerActivity.this.onBackPressed();
                }
            }
        });
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        // Missing extras, a missing key or a null value all leave the URL null, which triggers the
        // resource fallback below.
        this.livetickerUrl = extras != null ? extras.getString(LIVETICKER_URL_KEY) : null;
        if (this.livetickerUrl == null) {
            this.livetickerUrl = getString(R.string.url_liveticker);
        }
        WebView webView = findViewById(R.id.wv_content_liveticker);
        // Passing true clears disk-cached files as well, so each opening fetches fresh ticker
        // content.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
        // DOM storage and JavaScript are switched on for the loaded page's scripts.
        settings.setDomStorageEnabled(true);
        WebSettings settings2 = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings2, "settings");
        settings2.setJavaScriptEnabled(true);
        String url = this.livetickerUrl;
        if (url != null) {
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    Uri uri;
                    if (webResourceRequest != null) {
                        uri = webResourceRequest.getUrl();
                    } else {
                        uri = null;
                    }
                    // The prefix check is case-sensitive. For example, "mailto:" followed by an
                    // address opens a mail composer, while an https link is loaded in the view.
                    if (StringsKt.startsWith(String.valueOf(uri), "mailto:", false)) {
                        try {
                            // SENDTO with a mailto URI targets only apps that compose messages. If
                            // no such app exists, the exception is swallowed and the page stays as
                            // it is.
                            LivetickerActivity.this.startActivity(new Intent("android.intent.action.SENDTO", uri));
                        } catch (ActivityNotFoundException ignored) {
                            // No app on the device handles mail links.
                        }
                    } else if (webView != null) {
                        webView.loadUrl(String.valueOf(uri));
                    }
                    return true;
                }
            });
        } else {
            finish();
        }
        Analytics.INSTANCE.trackScreen("liveticker");
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null argument is stored as a null value, and onCreate then falls back to the resource
         * URL.
         */
        public final Bundle getScreenBundle(String str) {
            Bundle bundle = new Bundle();
            bundle.putString(LivetickerActivity.LIVETICKER_URL_KEY, str);
            return bundle;
        }

        /**
         * This constructor takes an unused marker and delegates to the private constructor; the
         * static field calls it with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
