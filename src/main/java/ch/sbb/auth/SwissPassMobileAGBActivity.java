/*
 * Shows a web page loaded from the EXTRA_AGB_URL intent extra in a WebView and records in the
 * shared SwissPassMobileSession whether the user accepted it. onCreate wires the views, starts the
 * load and shows the loading state. The WebViewClient sets the loadError flag from its error
 * callbacks, and when a page finishes it switches to either the error state or the content state.
 * The refresh button clears the flag and reloads. The next button stores acceptance and closes,
 * while back or up stores refusal once the WebView has no history left.
 */
package ch.sbb.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwissPassMobileAGBActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView noConnectionView;
    private ScrollView scrollView;
    private Button refreshButton;
    private Button nextButton;
    private String agbUrl;

    /**
     * Set by either error callback and read in onPageFinished. It starts false and only the
     * refresh button clears it, so after an error the error state stays until the user retries.
     */
    private boolean loadError;

    static {
        new Companion(null);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.swisspassmobile_agb);
        // The layout's toolbar becomes the action bar, so getSupportActionBar is expected to be
        // non-null here. If it is null, Intrinsics.throwNpe raises a NullPointerException, as it
        // does for every null view check in this class.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar supportBar = getSupportActionBar();
        if (supportBar == null) {
            Intrinsics.throwNpe();
        }
        supportBar.setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // Used only to build the URL that is loaded at the end of onCreate.
        agbUrl = intent.getStringExtra("EXTRA_AGB_URL");
        noConnectionView = (TextView) findViewById(R.id.agb_no_connection);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scrollView = (ScrollView) findViewById(R.id.agb_scrollview);
        refreshButton = (Button) findViewById(R.id.agb_refresh);

        Button refresh = refreshButton;
        if (refresh == null) {
            Intrinsics.throwNpe();
        }

        refresh.setOnClickListener(
            (OnClickListener) (new OnClickListener() {
                public final void onClick(View it) {
                    // The flag must be cleared before reloading, or an error from the previous
                    // attempt would make onPageFinished show the error view again even after a
                    // successful reload.
                    setLoadError(SwissPassMobileAGBActivity.this, false);
                    WebView webView = getWebView(SwissPassMobileAGBActivity.this);
                    if (webView == null) {
                        Intrinsics.throwNpe();
                    }

                    webView.reload();
                    // The spinner stays up until onPageFinished picks the final state.
                    showLoadingFor(SwissPassMobileAGBActivity.this);
                }
            }));
        webView = (WebView) findViewById(R.id.agb_webview);
        WebView agbWebView = webView;
        if (agbWebView == null) {
            Intrinsics.throwNpe();
        }

        agbWebView.setWebViewClient(
            (WebViewClient) (new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    Intrinsics.checkParameterIsNotNull(url, "url");
                    ScrollView sv = getScrollView(SwissPassMobileAGBActivity.this);
                    if (sv == null) {
                        Intrinsics.throwNpe();
                    }

                    // Every finished load starts at the top of the scroll view, including a reload
                    // made while scrolled down.
                    sv.scrollTo(0, 0);
                    // The error callbacks run for failing requests during the load, so the flag is
                    // already set when this check runs. Any failed request or HTTP error status,
                    // not only one for the main document, is enough to show the error view.
                    if (getLoadError(SwissPassMobileAGBActivity.this)) {
                        showErrorFor(SwissPassMobileAGBActivity.this);
                    } else {
                        showWebViewFor(SwissPassMobileAGBActivity.this);
                    }
                }

                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    Intrinsics.checkParameterIsNotNull(request, "request");
                    Intrinsics.checkParameterIsNotNull(error, "error");
                    setLoadError(SwissPassMobileAGBActivity.this, true);
                }

                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    Intrinsics.checkParameterIsNotNull(request, "request");
                    Intrinsics.checkParameterIsNotNull(errorResponse, "errorResponse");
                    setLoadError(SwissPassMobileAGBActivity.this, true);
                }
            }));
        nextButton = (Button) findViewById(R.id.next_button);
        Button nb = nextButton;
        if (nb == null) {
            Intrinsics.throwNpe();
        }

        nb.setOnClickListener(
            (OnClickListener) (new OnClickListener() {
                public final void onClick(View it) {
                    // Acceptance is written to the session singleton before finishing, so the
                    // result outlives this activity.
                    setAgbAcceptedFor(SwissPassMobileAGBActivity.this, true);
                    finish();
                }
            }));

        WebView wv = webView;
        if (wv == null) {
            Intrinsics.throwNpe();
        }

        // The type and language parameters are appended after a "?". For example, an agbUrl X with
        // language code "de" loads X?type=short&lang=de, so agbUrl is expected to carry no query
        // of its own.
        wv.loadUrl(agbUrl + "?type=short&lang=" + LanguageHelper.getLanguageCode());
        // The first visible state is loading. The WebViewClient replaces it when the page
        // finishes.
        showLoading();
    }

    public void onBackPressed() {
        WebView web = webView;
        if (web == null) {
            Intrinsics.throwNpe();
        }

        // Back first walks the WebView's history, for example after a link inside the page was
        // followed. Only when there is nothing left to go back to is refusal stored and the
        // activity closed.
        if (web.canGoBack()) {
            WebView web2 = webView;
            if (web2 == null) {
                Intrinsics.throwNpe();
            }

            web2.goBack();
        } else {
            SwissPassMobileSession.Companion.getInstance().setAgbAccepted(false);
            finish();
        }
    }

    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like back. Returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }


    /**
     * Each of the three show methods sets all five views, so exactly one state is visible. Here
     * only the no-connection text and the refresh button are shown.
     */
    private void showError() {
        TextView ncv = noConnectionView;
        if (ncv == null) {
            Intrinsics.throwNpe();
        }

        ncv.setVisibility(View.VISIBLE);
        Button rb = refreshButton;
        if (rb == null) {
            Intrinsics.throwNpe();
        }

        rb.setVisibility(View.VISIBLE);
        WebView wv = webView;
        if (wv == null) {
            Intrinsics.throwNpe();
        }

        wv.setVisibility(View.GONE);
        Button nb = nextButton;
        if (nb == null) {
            Intrinsics.throwNpe();
        }

        nb.setVisibility(View.GONE);
        ProgressBar pb = progressBar;
        if (pb == null) {
            Intrinsics.throwNpe();
        }

        pb.setVisibility(View.GONE);
    }

    /**
     * Content state: only the WebView and the next button are visible, so acceptance is offered
     * only after a load finished without errors.
     */
    private void showWebContent() {
        TextView ncv = noConnectionView;
        if (ncv == null) {
            Intrinsics.throwNpe();
        }

        ncv.setVisibility(View.GONE);

        Button rb = refreshButton;
        if (rb == null) {
            Intrinsics.throwNpe();
        }

        rb.setVisibility(View.GONE);

        WebView wv = webView;
        if (wv == null) {
            Intrinsics.throwNpe();
        }

        wv.setVisibility(View.VISIBLE);

        Button nb = nextButton;
        if (nb == null) {
            Intrinsics.throwNpe();
        }

        nb.setVisibility(View.VISIBLE);

        ProgressBar pb = progressBar;
        if (pb == null) {
            Intrinsics.throwNpe();
        }

        pb.setVisibility(View.GONE);
    }

    /**
     * Loading state: only the progress bar is visible.
     */
    private void showLoading() {
        TextView ncv = noConnectionView;
        if (ncv == null) {
            Intrinsics.throwNpe();
        }

        ncv.setVisibility(View.GONE);

        Button rb = refreshButton;
        if (rb == null) {
            Intrinsics.throwNpe();
        }

        rb.setVisibility(View.GONE);

        WebView wv = webView;
        if (wv == null) {
            Intrinsics.throwNpe();
        }

        wv.setVisibility(View.GONE);

        Button nb = nextButton;
        if (nb == null) {
            Intrinsics.throwNpe();
        }

        nb.setVisibility(View.GONE);

        ProgressBar pb = progressBar;
        if (pb == null) {
            Intrinsics.throwNpe();
        }

        pb.setVisibility(View.VISIBLE);
    }

    private void setAgbAccepted(boolean accept) {
        SwissPassMobileSession.Companion.getInstance().setAgbAccepted(accept);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * This and the following static helpers let the anonymous listeners in onCreate read and write
     * the given activity's private fields and call its private methods.
     */
    public static final boolean getLoadError(SwissPassMobileAGBActivity activity) {
        return activity.loadError;
    }

    public static final ScrollView getScrollView(SwissPassMobileAGBActivity activity) {
        return activity.scrollView;
    }

    public static final void setLoadError(SwissPassMobileAGBActivity activity, boolean loadError) {
        activity.loadError = loadError;
    }

    public static final WebView getWebView(SwissPassMobileAGBActivity activity) {
        return activity.webView;
    }

    public static final void showErrorFor(SwissPassMobileAGBActivity activity) {
        activity.showError();
    }

    public static final void showLoadingFor(SwissPassMobileAGBActivity activity) {
        activity.showLoading();
    }

    public static final void showWebViewFor(SwissPassMobileAGBActivity activity) {
        activity.showWebContent();
    }

    public static final void setAgbAcceptedFor(SwissPassMobileAGBActivity activity, boolean accept) {
        activity.setAgbAccepted(accept);
    }
}
