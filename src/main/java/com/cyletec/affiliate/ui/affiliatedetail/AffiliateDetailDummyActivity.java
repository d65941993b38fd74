/*
 * Shows a two-step affiliate nudge in a WebView. onCreate reads a page link from the launching
 * intent, and showContent loads it as the opt-in page while hiding the second WebView. Buttons on
 * the page call back into Java through named JavaScript bridges. Cancel and unsubscribe finish the
 * activity, and subscribe switches the same WebView to the offer page. Each page load hides the
 * WebView and shows the shared spinner until loading ends.
 */
package com.cyletec.affiliate.ui.affiliatedetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.cyletec.affiliate.R;

/**
 * Shows the affiliate nudge modals from the bundled dummy html pages.
 */
public final class AffiliateDetailDummyActivity extends AppCompatActivity {

    /**
     * Extra key under which the launching intent carries the page link that onCreate reads.
     */
    public static final String LINK_KEY = "link_key";
    public static final String OPT_IN_MODAL_LINK = "file:///android_asset/opt_in_modal_dummy.html";
    public static final String OFFER_MODAL_LINK = "file:///android_asset/offer_modal_dummy.html";

    public static final Companion Companion = new Companion();

    @SuppressLint({"SetJavaScriptEnabled"})
    final void handleOfferModal(final FragmentActivity activity, final WebView view, String link) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        // Script on the page reaches this object through the global name affiliateCancel. Script
        // can call only methods marked with JavascriptInterface.
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public final void onCancelButtonClick() {
                activity.finish();
            }
        }, "affiliateCancel");
        view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The page is shown only once it has fully loaded, and the spinner is then
                // removed from layout.
                view.setVisibility(View.VISIBLE);
                ProgressBar progressBar = AffiliateDetailDummyActivity.this.findViewById(R.id.pb_affiliate_nudge);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // INVISIBLE hides the page but keeps its space. The spinner is shown until
                // onPageFinished.
                view.setVisibility(View.INVISIBLE);
                ProgressBar progressBar = AffiliateDetailDummyActivity.this.findViewById(R.id.pb_affiliate_nudge);
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, url, favicon);
            }
        });
        // Bridges added above become visible to script only on the next page load, so they must be
        // registered before this call.
        view.loadUrl(link);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void handleOptInModal(final FragmentActivity activity, final WebView view, String link) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public final void onCancelButtonClick() {
                activity.finish();
            }
        }, "affiliateCancel");
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public final void onSubscribeButtonClick() {
                // Bridge methods run on a WebView background thread, not the UI thread, so the
                // switch to the offer page is posted to the view's thread before the WebView is
                // touched.
                view.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The offer page goes into this same WebView, and wv_offer_modal_content
                        // stays hidden.
                        AffiliateDetailDummyActivity.this.handleOfferModal(activity, view, AffiliateDetailDummyActivity.OFFER_MODAL_LINK);
                    }
                });
            }
        }, "affiliateSubscribe");
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public final void onUnsubscribeButtonClick() {
                activity.finish();
            }
        }, "affiliateUnsubscribe");
        view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                view.setVisibility(View.VISIBLE);
                ProgressBar progressBar = AffiliateDetailDummyActivity.this.findViewById(R.id.pb_affiliate_nudge);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                view.setVisibility(View.INVISIBLE);
                ProgressBar progressBar = AffiliateDetailDummyActivity.this.findViewById(R.id.pb_affiliate_nudge);
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, url, favicon);
            }
        });
        view.loadUrl(link);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void showContent(FragmentActivity activity, String link) {
        // This WebView shows the opt-in page and later the offer page.
        WebView webView = findViewById(R.id.wv_opt_in_modal_content);
        handleOptInModal(activity, webView, link);
        WebView offerWebView = findViewById(R.id.wv_offer_modal_content);
        // Only the opt-in WebView is used, so the second one is removed from layout.
        offerWebView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_affiliate_nudge);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // If there are no extras or no string under LINK_KEY, link is null and no page is loaded.
        String link = extras != null ? extras.getString(LINK_KEY) : null;
        if (link != null) {
            showContent(this, link);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
