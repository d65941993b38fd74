/*
 * Shows a bundled acknowledgement HTML page from the app's assets in a WebView. It hides the
 * loading bar once the page has finished loading. onCreate must set the layout before setUpWebView
 * runs, because setUpWebView looks up its views by id. The back key steps through the WebView's
 * page history before it leaves the screen.
 */
package com.cyletec.sojotravel.feature.license;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyletec.analytics.Analytics;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.sojotravel.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OpenSourceLicenseActivity extends AuthenticatedDaggerActivity implements SupportSnackBarNetworkState {
    /**
     * The client is attached before loadUrl so that onPageFinished is reported for the very first
     * load as well.
     */
    private final void setUpWebView() {
        try {
            WebView webView = findViewById(R.id.wv_licenses);
            Intrinsics.checkExpressionValueIsNotNull(webView, "wv_licenses");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    Intrinsics.checkParameterIsNotNull(url, "url");
                    ProgressBar progressBar = OpenSourceLicenseActivity.this.findViewById(R.id.pb_loading);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "pb_loading");
                    // GONE, unlike INVISIBLE, also stops the bar taking up layout space.
                    progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }
            });
            // An empty path lists only top-level asset names. The call can throw a checked
            // IOException, which the catch block rethrows unchanged.
            String[] list = getAssets().list("");
            if (list != null) {
                int length = list.length;
                int index = 0;
                String fileName = null;
                // The scan keeps the first match in array order and compares case-sensitively. For
                // example, ["fonts", "acknowledgement_de.html", "acknowledgement.html"] yields
                // "acknowledgement_de.html".
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    String name = list[index];
                    Intrinsics.checkExpressionValueIsNotNull(name, "it");
                    if (StringsKt.startsWith(name, "acknowledgement", false) && StringsKt.endsWith(name, ".html", false)) {
                        fileName = name;
                        break;
                    }
                    index++;
                }
                // With no matching asset nothing is loaded, so onPageFinished never runs and the
                // loading bar stays visible.
                if (fileName != null) {
                    ((WebView) findViewById(R.id.wv_licenses)).loadUrl("file:///android_asset/" + fileName);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onBackPressed() {
        // Links followed inside the licence page are undone one at a time before the activity
        // itself is closed.
        if (((WebView) findViewById(R.id.wv_licenses)).canGoBack()) {
            ((WebView) findViewById(R.id.wv_licenses)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_open_source_license);
        setUpWebView();
        Analytics.INSTANCE.trackScreen("licences");
    }

    // Rethrows checked exceptions (e.g. from AssetManager.list) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to an erased type variable is unchecked, so no ClassCastException occurs and
        // the original throwable propagates as is. The RuntimeException return type lets callers
        // write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
