/*
 * Hosts two JavaScript-enabled WebViews, one for the affiliate opt-in page and one for the offer
 * page, and ties their page events to listeners supplied by the view model. onCreate configures
 * both WebViews, reads the subscription flag and the affiliate item from the intent extras, and
 * hands them to the view model only when both are present. The view model then drives the screen
 * through observed values: a URL emitted for either page loads it and shows only that WebView,
 * while other values set the progress bar, close the activity or open the terms screen.
 */
package com.cyletec.affiliate.ui.affiliatedetail;

import android.annotation.SuppressLint;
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
import com.cyletec.core.vibeclient.agent.model.AffiliateModal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements SupportSnackBarNetworkState alongside the authenticated base activity, which also
 * supplies getFactory and getNavigator.
 */
public final class AffiliateDetailActivity extends AuthenticatedDaggerActivity
    implements SupportSnackBarNetworkState {

  /**
   * Holds no members and has a private constructor, so this single instance is the only one.
   */
  public static final Companion Companion = new Companion();

  /**
   * Stays null only when the intent has no extras; otherwise a missing key still reads as false.
   */
  private Boolean status;
  /**
   * Stays null when there are no extras or no parcelable under AFFILIATE_ITEM_KEY, and then the
   * view model is never given content.
   */
  private AffiliateModal affiliateModal;

  public static final String SUBSCRIPTION_KEY = "subscription_key";
  public static final String AFFILIATE_ITEM_KEY = "affiliate_item_key";

  /**
   * The view model is built on the first getViewModel call, so both WebView setup methods in
   * onCreate trigger its creation before any extras are read.
   */
  private final Lazy viewModelLazy = LazyKt.lazy(new AffiliateDetailViewModelInitializer(this, this));

  // The base activity's factory is protected: this gives it to the view-model initializer of the
  // package (as Kotlin's synthetic accessor does).
  static com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory access$getFactory$p(AffiliateDetailActivity activity) {
    return activity.getFactory();
  }

  /**
   * Each call returns the same instance once the lazy value has been initialised.
   */
  public final AffiliateDetailViewModel getViewModel() {
    return (AffiliateDetailViewModel) viewModelLazy.getValue();
  }

  /**
   * On activity created
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before the setup methods, because they look up the WebViews by id in this layout.
    setContentView(R.layout.activity_affiliate_nudge);
    setUpOptInWebView();
    setUpOfferWebView();
    Bundle bundle = getIntent().getExtras();
    // Example: extras present but SUBSCRIPTION_KEY absent gives false rather than null, so the
    // later check depends only on the modal.
    status = bundle != null
        ? bundle.getBoolean(SUBSCRIPTION_KEY)
        : null;
    AffiliateModal modal = null;
    bundle = getIntent().getExtras();
    if (bundle != null) {
      modal = bundle.getParcelable(AFFILIATE_ITEM_KEY);
    }
    affiliateModal = modal;
    if (status != null && affiliateModal != null) {
      AffiliateDetailViewModel viewModel = getViewModel();
      Boolean locStatus = status;
      // The fields were already checked above, so these local copies only pass the non-null values
      // on as a primitive and a non-null reference.
      if (locStatus == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
      }
      boolean subscribed = locStatus;
      AffiliateModal locAffiliateModal = affiliateModal;
      if (locAffiliateModal == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
      }
      viewModel.showContent(subscribed, locAffiliateModal);
    }
  }

  /**
   * Function that handle the configuration of the WebView in which is going to load the
   * Affiliate Opt In page.
   * <p>
   * Enables JavaScript and injects the cancel, subscribe, unsubscribe and term javascript
   * interfaces.
   * <p>
   * Sets the WebViewClient that hides the WebView and shows the loading indication while a page
   * loads, and shows the content of the WebView when it has finished.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setUpOptInWebView() {

    final AffiliateNudgeListener affiliateOptInListener =
        getViewModel().getAffiliateOptInListener();

    // clearCache(true) also drops cached files on disk, so each screen fetches the page again.
    final WebView webView = findViewById(R.id.wv_opt_in_modal_content);
    webView.clearCache(true);
    Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
    WebSettings webSettings = webView.getSettings();
    Intrinsics.checkExpressionValueIsNotNull(webSettings, "webView.settings");
    webSettings.setJavaScriptEnabled(true);
    // Each object added here appears to the page's JavaScript as a global with the given name, so
    // the page calls, for example, affiliateSubscribe.onSubscribeButtonClick(). WebView runs these
    // methods on its own background thread, not the main thread.
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      @SuppressWarnings("unused")
      public final void onCancelButtonClick() {
        affiliateOptInListener.onAffiliateCancelClicked();
      }
    }, "affiliateCancel");
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      @SuppressWarnings("unused")
      public final void onSubscribeButtonClick() {
        affiliateOptInListener.onAffiliateSubscribeClicked();
      }
    }, "affiliateSubscribe");
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      @SuppressWarnings("unused")
      public final void onUnsubscribeButtonClick() {
        affiliateOptInListener.onAffiliateUnsubscribeClicked();
      }
    }, "affiliateUnsubscribe");
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      @SuppressWarnings("unused")
      public final void onTermConditionClick() {
        affiliateOptInListener.onAffiliateTermClicked();
      }
    }, "affiliateTerm");
    // Hides the page while it loads so a half-rendered page is never shown. The listener receives
    // View.VISIBLE at the start and View.GONE at the end.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        webView.setVisibility(View.INVISIBLE);
        affiliateOptInListener.onAffiliateLoading(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");

        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        // Becomes visible again on every finished load, including loads that were started from
        // inside the page.
        webView.setVisibility(View.VISIBLE);
        affiliateOptInListener.onAffiliateLoading(View.GONE);
        super.onPageFinished(view, url);
      }
    });
  }


  /**
   * Function that handle the configuration of the WebView in which is going to load the
   * Affiliate Offer page.
   * <p>
   * Enables JavaScript and injects the cancel javascript interface.
   * <p>
   * Sets the WebViewClient that hides the WebView and shows the loading indication while a page
   * loads, and shows the content of the WebView when it has finished.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setUpOfferWebView() {
    final AffiliateNudgeListener affiliateOfferListener =
        getViewModel().getAffiliateOfferListener();

    final WebView webView = findViewById(R.id.wv_offer_modal_content);
    webView.clearCache(true);
    Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
    WebSettings webSettings = webView.getSettings();
    Intrinsics.checkExpressionValueIsNotNull(webSettings, "webView.settings");
    webSettings.setJavaScriptEnabled(true);
    // The offer page reuses the name affiliateCancel, but in this WebView it is bound to the offer
    // listener, not the opt-in one.
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      @SuppressWarnings("unused")
      public final void onCancelButtonClick() {
        affiliateOfferListener.onAffiliateCancelClicked();
      }
    }, "affiliateCancel");
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        webView.setVisibility(View.INVISIBLE);
        affiliateOfferListener.onAffiliateLoading(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");

        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        webView.setVisibility(View.VISIBLE);
        affiliateOfferListener.onAffiliateLoading(View.GONE);
        super.onPageFinished(view, url);
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The view model is told first, while the activity is still valid, and only then does the base
    // class tear down.
    getViewModel().onDestroy();
    super.onDestroy();
  }

  /**
   * Observes the view model's page urls, loading state and navigation events
   */
  @Override
  public void onObserveVMAppModeNotification() {
    super.onObserveVMAppModeNotification();
    // Observers are tied to this activity's lifecycle, so they receive values only while it is
    // started and are removed when it is destroyed.
    getViewModel().getAffiliateOptInUrl().observe(this, new Observer<String>() {

      @Override
      public final void onChanged(String optInUrl) {
        WebView wv_opt_in_modal_content = findViewById(R.id.wv_opt_in_modal_content);
        Intrinsics.checkExpressionValueIsNotNull(wv_opt_in_modal_content, "wv_opt_in_modal_content");
        // Exactly one page is shown at a time: a new opt-in URL shows this WebView and hides the
        // offer one, and the offer observer does the reverse.
        wv_opt_in_modal_content.setVisibility(View.VISIBLE);
        ((WebView) findViewById(R.id.wv_opt_in_modal_content))
            .loadUrl(optInUrl);
        WebView wv_offer_modal_content = findViewById(R.id.wv_offer_modal_content);
        Intrinsics.checkExpressionValueIsNotNull(wv_offer_modal_content, "wv_offer_modal_content");
        wv_offer_modal_content.setVisibility(View.INVISIBLE);
      }
    });

    getViewModel().getAffiliateOfferUrl().observe(this, new Observer<String>() {
      @Override
      public final void onChanged(String offerUrl) {
        WebView wv_offer_modal_content = findViewById(R.id.wv_offer_modal_content);
        Intrinsics.checkExpressionValueIsNotNull(wv_offer_modal_content, "wv_offer_modal_content");
        wv_offer_modal_content.setVisibility(View.VISIBLE);
        ((WebView) findViewById(R.id.wv_offer_modal_content))
            .loadUrl(offerUrl);
        WebView wv_opt_in_modal_content = findViewById(R.id.wv_opt_in_modal_content);
        Intrinsics.checkExpressionValueIsNotNull(wv_opt_in_modal_content, "wv_opt_in_modal_content");
        wv_opt_in_modal_content.setVisibility(View.INVISIBLE);
      }
    });

    getViewModel().getAffiliateProgressAction().observe(this, new Observer<Integer>() {
      @Override
      public final void onChanged(Integer visibility) {
        ProgressBar pb_affiliate_nudge = findViewById(R.id.pb_affiliate_nudge);
        Intrinsics.checkExpressionValueIsNotNull(pb_affiliate_nudge, "pb_affiliate_nudge");
        // The value is one of the View visibility constants; a null value fails this check before
        // setVisibility is reached.
        Intrinsics.checkExpressionValueIsNotNull(visibility, "it");
        pb_affiliate_nudge.setVisibility(visibility);
      }
    });

    getViewModel().getCloseActivity().observe(this, new Observer<Boolean>() {

      @Override
      public final void onChanged(Boolean isClose) {
        // Any emitted value finishes the activity, including false, because the value is never
        // read.
        finish();
      }
    });

    getViewModel().getOpenTerm().observe(this, new Observer<Boolean>() {

      @Override
      public final void onChanged(Boolean isOpenTerm) {
        // Like the close observer, this ignores the Boolean and opens the terms screen on every
        // emission.
        getNavigator().openTerm();
      }
    });
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
