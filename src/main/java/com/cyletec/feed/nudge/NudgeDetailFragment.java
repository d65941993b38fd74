/*
 * Shows a nudge's detail page in a WebView, passes the nudge to the page's script, and turns
 * cyletec: links from the page into subscribe, unsubscribe, journey and dismiss actions for the
 * hosting activity. onAttach requires the listener, and onCreate starts an async lookup of the
 * nudge by id. bindNudge parses the nudge's detail content, and the lookup's doFinally then starts
 * the page load. loadNudgeDetail returns early until onViewCreated has set up the web view, and
 * onViewCreated retries it if the nudge arrived first. When the page finishes, the nudge JSON is
 * injected, and the web view is made visible only if the script answers true; load errors hide it
 * and notify the listener.
 */
package com.cyletec.feed.nudge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cyletec.R;
import com.cyletec.NudgeItemSerializer;
import com.cyletec.internal.VibeSdkCore;
import com.cyletec.model.domain.feed.NudgeItem;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.ui.feed.nudge.OnNudgeInteractionListener;
import com.cyletec.vibe.VibeSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Nudge detail fragment.
 *
 */
public class NudgeDetailFragment extends Fragment {
    static final String TAG = NudgeDetailFragment.class.getSimpleName();

    /**
     * Argument key read in onCreate; the id only selects which nudge the lookup fetches and
     * appears in failure messages.
     */
    static final String EXTRA_NUDGE_ID = "nudge_id";

    /**
     * Zero-length body returned for cyletec: requests, so the web view never goes to the network
     * for that scheme.
     */
    private static final ByteArrayInputStream EMPTY_STREAM = new ByteArrayInputStream(new byte[0]);

    private String nudgeId = null;

    /**
     * Set in onAttach and cleared in onDetach; the lookup's doFinally checks it so nothing loads
     * after detach.
     */
    OnNudgeInteractionListener listener;

    private FrameLayout loadingIndicator;

    WebView webView;

    /**
     * Set only by showLoadError; once non-null, handleContentCheck neither shows the web view nor
     * reports a second failure.
     */
    private String errorDescription = null;

    private NudgeItem nudge;

    /**
     * String map parsed from the nudge's detail-content JSON; only its "terms-link" entry is read,
     * in shouldOverrideUrlLoading.
     */
    private Map<String, String> detailContent;

    /**
     * Set by loadNudgeDetail; its authority decides which navigations stay inside the web view.
     */
    private Uri detailUri;

    private Disposable nudgeLookup;

    /**
     * The subclass captures the generic Map<String, String> type so Gson yields a string map
     * rather than a raw one.
     */
    private static class MapTypeToken extends TypeToken<Map<String, String>> {
    }

    /**
     * Runs from the lookup's doOnSuccess; a null nudge leaves detailContent as it was.
     */
    private void bindNudge(NudgeItem nudge) {
        this.nudge = nudge;
        if (nudge != null) {
            Type type = new MapTypeToken().getType();
            detailContent = new Gson().fromJson(nudge.getNudgeContent().getDetailContent(), type);
        }
    }

    /**
     * Posting puts evaluateJavascript on the web view's thread, as WebView calls require, whatever
     * thread the caller is on.
     */
    private void runScript(String script, ValueCallback<String> resultCallback) {
        webView.post(() -> evaluateScript(script, resultCallback));
    }

    void setLoadingVisible(boolean visible) {
        webView.post(visible
                ? this::showLoadingIndicator
                : this::hideLoadingIndicator);
    }

    /**
     * Registered as the web view's key listener; only a back-key release is consumed, and only
     * when the page has history to go back to.
     */
    @SuppressWarnings("unused")
    private boolean handleKeyEvent(View target, int keyCode, KeyEvent evt) {
        if (keyCode == KeyEvent.KEYCODE_BACK && evt.getAction() == KeyEvent.ACTION_UP) {
            return navigateBack();
        }
        return false;
    }

    /**
     * Drops console messages and cancels every alert, confirm, prompt and before-unload dialog,
     * returning true so none is shown.
     */
    private class DetailChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
                JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The indicator tracks progress, e.g. 40 shows it and 100 hides it.
            setLoadingVisible(progress < 100);
        }

    }

    private void evaluateScript(String script, ValueCallback callback) {
        webView.evaluateJavascript(script, callback);
    }

    private class DetailWebViewClient extends WebViewClient {

        /**
         * The description is stored before about:blank loads, because that load fires
         * onPageFinished again and its failed script check must not report a second error.
         */
        private void showLoadError(int errorCode, String description, Uri url) {
            errorDescription = description;

            webView.setVisibility(View.INVISIBLE);
            setLoadingVisible(false);
            listener.onFailedToLoad(errorDescription);

            webView.loadUrl("about:blank");
        }

        private void handleContentCheck(WebView view, String resultDetailContent) {
            // evaluateJavascript delivers the result JSON-encoded, so only a script returning
            // boolean true gives "true"; "null" or any other value counts as unexpected content.
            boolean success = "true".equals(resultDetailContent);
            if (errorDescription == null && success) {
                view.setVisibility(View.VISIBLE);
            } else if (errorDescription == null) {
                listener.onFailedToLoad("Unexpected page content");
            }

            // The indicator is hidden whatever the outcome.
            setLoadingVisible(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The nudge is serialized with the custom serializer, and the JSON becomes the literal
            // argument, e.g. window.VibeSDK.loadNudgeItem({...}).
            String nudgeJson = new GsonBuilder()
                    .registerTypeAdapter(NudgeItem.class, new NudgeItemSerializer()).create()
                    .toJson(nudge);
            String script = String.format(Locale.ENGLISH,
                    "window.VibeSDK.loadNudgeItem(%s)", nudgeJson);

            runScript(script, resultDetailContent -> handleContentCheck(view, resultDetailContent));
        }

        @Override
        @Deprecated
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            showLoadError(errorCode, description, Uri.parse(failingUrl));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            // Failures of subresources are ignored; only a failed main page is shown as an error.
            if (request.isForMainFrame()) {
                showLoadError(error.getErrorCode(), error.getDescription().toString(), request.getUrl());
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // cyletec: requests are answered locally with an empty text body.
            if ("cyletec".equals(request.getUrl().getScheme())) {
                // All cyletec: requests get the same empty stream instance.
                return new WebResourceResponse("text/plain", "utf-8", EMPTY_STREAM);
            }

            // Null lets the web view fetch every other request itself.
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();

            String scheme = url.getScheme();
            String authority = url.getAuthority();

            // When there is no detail content or no entry, termsLink is null and no URL matches
            // it.
            String termsLink = detailContent != null ? detailContent.get("terms-link") : null;

            // A cyletec: link with any authority other than nudgeDetail falls through to return
            // true, so it is swallowed.
            if ("cyletec".equals(scheme)) {
                if ("nudgeDetail".equals(authority)) {
                    String action = url.getQueryParameter("action");
                    if (action != null) {
                        String communityId;

                        switch (action) {
                            case "subscribe":
                                communityId = url.getQueryParameter("communityId");
                                if (communityId != null) {
                                    // The indicator is shown while the profile call is pending.
                                    setLoadingVisible(true);
                                    VibeSdk.getInstance().getProfile().subscribe(communityId,
                                            new SubscribeCallback(NudgeDetailFragment.this, communityId));
                                }
                                break;

                            case "unsubscribe":
                                communityId = url.getQueryParameter("communityId");
                                if (communityId != null) {
                                    setLoadingVisible(true);
                                    VibeSdk.getInstance().getProfile().unsubscribe(communityId,
                                            new UnsubscribeCallback(NudgeDetailFragment.this, communityId));
                                }
                                break;

                            case "selectJourney":
                                String index = url.getQueryParameter("journeyIndex");
                                // With no journeyIndex the page is asking for a new journey rather
                                // than an existing one.
                                if (index == null) {
                                    listener.didRequestNewJourney();
                                    break;
                                }

                                int journeyIndex = Integer.parseInt(index);
                                List<VibeJourney> vibes = nudge.getData().getRelatedJourneys();
                                // Out-of-range indexes are ignored, e.g. index 3 with three
                                // related journeys selects nothing.
                                if (vibes != null && journeyIndex > -1 && journeyIndex < vibes.size()) {
                                    String vibeId = vibes.get(journeyIndex).getId();
                                    listener.didSelectJourney(vibeId);
                                }
                                break;

                            case "dismiss":
                                listener.onDismiss();
                                break;
                        }
                    }
                    // Every nudgeDetail link is consumed, including ones with an unknown or
                    // missing action.
                    return true;
                }
            } else if (!detailUri.getAuthority().equals(authority) &&
                    !url.toString().equals(termsLink)) {
                // Open pages of other hosts outside the app.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                    return true;
                }
            } else {
                // Pages of the detail host and the terms link load in the web view.
                return false;
            }
            return true;
        }

    }

    private void showLoadingIndicator() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }

    private void loadDetailPage() {
        webView.loadUrl(detailUri.toString());
    }

    /**
     * It can run twice, from the lookup's doFinally and from onViewCreated; the webView check
     * defers the load until the view exists.
     */
    private void loadNudgeDetail() {
        if (nudge != null) {
            if (webView == null) {
                return;
            }
            Uri url = nudge.getNudgeContent().getDetailUri();
            detailUri = url;
            if (url != null) {
                setLoadingVisible(true);
                webView.post(this::loadDetailPage);
            } else {
                // A nudge without a detail URI is reported as a failure and no page is loaded.
                listener.onFailedToLoad("No details url found on nudge with id: " + nudgeId);
            }
        } else {
            listener.onFailedToLoad("No nudge found with id: " + nudgeId);
        }
    }

    /**
     * Returns false when there is no web history, so the caller can handle back itself.
     */
    public boolean navigateBack() {
        boolean weHandledIt = webView.canGoBack();
        if (weHandledIt) {
            webView.goBack();
        }
        return weHandledIt;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not the listener fails immediately with
        // IllegalStateException.
        if (context instanceof OnNudgeInteractionListener) {
            listener = (OnNudgeInteractionListener) context;
        } else {
            throw new IllegalStateException(context.toString()
                    + " must implement OnNudgeInteractionListener");
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions") // getArguments()
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, no lookup or load is started.
        if (getArguments() != null) {
            nudgeId = getArguments().getString(EXTRA_NUDGE_ID);
            // With no id, nudge is still null, so this reports "No nudge found with id: null"
            // straight away.
            if (nudgeId == null) {
                loadNudgeDetail();
            } else {
                // Looks up the nudge, binds it and then loads its detail page.
                nudgeLookup = VibeSdkCore.getInstance().getEventModule().createJourneyService().getNudgeItem(nudgeId)
                        .doOnSuccess((io.reactivex.functions.Consumer<NudgeItem>) this::bindNudge)
                        .doFinally(() -> {
                            // doFinally runs after success, after error and on dispose; after an
                            // error nudge stays null, and a not-found failure is reported. The
                            // empty error consumer keeps lookup errors from reaching RxJava's
                            // global error handler.
                            if (listener != null) {
                                NudgeDetailFragment.this.loadNudgeDetail();
                            }
                        })
                        .subscribe(item -> { }, error -> { });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nudge_detail, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The listener is cleared before dispose, because disposing runs doFinally, and the null
        // listener makes it skip loading.
        listener = null;
        if (nudgeLookup != null) {
            nudgeLookup.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.content_view);
        loadingIndicator = view.findViewById(R.id.loading_indicator_layout);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(false);
        settings.setJavaScriptEnabled(true);
        // Cached content is used whenever present, even if stale, before falling back to the
        // network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new DetailChromeClient());

        // The lookup may have finished before the view existed, in which case loadNudgeDetail
        // returned early; this starts the load now.
        if (nudge != null) {
            loadNudgeDetail();
        }

        webView.setOnKeyListener(this::handleKeyEvent);
    }
}
