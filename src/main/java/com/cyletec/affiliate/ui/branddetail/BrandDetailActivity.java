package com.cyletec.affiliate.ui.branddetail;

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

import androidx.lifecycle.Observer;

import com.cyletec.affiliate.R;
import com.cyletec.affiliate.callback.AffiliateNudgeListener;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState;
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A [AuthenticatedDaggerActivity] subclass that displays a web view with the affiliate brand detail, including the
 * opt in check box and the terms and conditions action.
 */
public final class BrandDetailActivity extends AuthenticatedDaggerActivity implements SupportSnackBarNetworkState {

    /**
     * The intent extra key of the affiliate community.
     */
    public static final String AFFILIATE_COMMUNITY_KEY = "affiliate_community_key";

    /**
     * The URL parameter format.
     */
    public static final String PARAMS = "?theme=%s&lang=%s";

    /**
     * The companion object.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The [BrandDetailViewModel] lazily creation.
     */
    private final Lazy viewModel$delegate =
            LazyKt.lazy(new BrandDetailViewModelProvider(this, this));

    // The base activity's factory is protected: this gives it to the view-model initializer of the
    // package (as Kotlin's synthetic accessor does).
    static com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory access$getFactory$p(BrandDetailActivity activity) {
        return activity.getFactory();
    }

    /**
     * Get the brand detail's view model.
     * @return the [BrandDetailViewModel].
     */
    public final BrandDetailViewModel getViewModel() {
        // The cast holds because the lazy provider asks for BrandDetailViewModel.class. The first
        // call creates or fetches the model, and later calls return the same instance.
        return (BrandDetailViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views looked up by id further down come from this layout, so it has to be set before
        // any of them are used.
        setContentView(R.layout.activity_affiliate_brand_detail);
        setUpBrandDetailWebView();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // check if the bundle of the intent not null
        AffiliateNudgeCommunity community = extras != null
                ? (AffiliateNudgeCommunity) extras.getParcelable(BrandDetailActivity.AFFILIATE_COMMUNITY_KEY)
                : null;

        // If the intent has no extras, or nothing under AFFILIATE_COMMUNITY_KEY, showContent is
        // never called and the view model gets no community to show.
        if (community != null) {
            getViewModel().showContent(community);
        }
    }

    @Override
    protected void onDestroy() {
        // The view model is told first, so its cleanup runs before the base class tears the
        // activity down.
        getViewModel().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification();
        getViewModel().getAffiliateProgressAction().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_affiliate_brand_detail);

                // The emitted value goes straight to setVisibility, so the view model must emit
                // View visibility constants such as 0, 4 or 8.
                progressBar.setVisibility(it);
            }
        });
        getViewModel().getAffiliateBrandUrl().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                WebView wv_content_brand = (WebView) findViewById(R.id.wv_content_brand);
                // The web view is shown before the URL starts loading.
                wv_content_brand.setVisibility(View.VISIBLE);

                String url = it;

                wv_content_brand.loadUrl(url);
            }
        });
        getViewModel().getCloseActivity().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                // Any emitted value closes the screen, false included.
                BrandDetailActivity.this.finish();
            }
        });
        getViewModel().getOpenTerm().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                // Any emitted value opens the terms, false included.
                BrandDetailActivity.this.getNavigator().openTerm();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private final void setUpBrandDetailWebView() {
        // Fetched once here, so every JavaScript callback and page event below forwards to this
        // same listener.
        final AffiliateNudgeListener affiliateBrandListener = getViewModel().getAffiliateBrandListener();
        final WebView webView = (WebView) this.findViewById(R.id.wv_content_brand);

        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts call these objects by the names passed as the second argument ("closeBtn",
        // "termBtn", "optInCheckBox"). Renaming one breaks the page's calls. The annotated methods
        // run on a WebView background thread, not the main thread.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public final void onCloseButtonClick() {
                affiliateBrandListener.onAffiliateCancelClicked();
            }
        }, "closeBtn");
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public final void onTermConditionClick() {
                affiliateBrandListener.onAffiliateTermClicked();
            }
        }, "termBtn");
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public final void onOptInClick(final boolean it) {
                affiliateBrandListener.onAffiliateSettingClicked(it);
            }
        }, "optInCheckBox");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebView contentView = webView;

                contentView.setVisibility(View.VISIBLE);
                // The progress indicator is hidden once the page has loaded.
                affiliateBrandListener.onAffiliateLoading(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebView contentView = webView;
                // The content keeps its layout space while it is hidden
                // during loading.
                contentView.setVisibility(View.INVISIBLE);
                // The progress indicator is shown as soon as a page starts.
                affiliateBrandListener.onAffiliateLoading(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * The companion object.
     */
    public static final class Companion {

        /**
         * The constructor.
         */
        private Companion() {
        }

        /**
         * The marker only tells this constructor apart from the private one. The Companion field
         * passes null for it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
