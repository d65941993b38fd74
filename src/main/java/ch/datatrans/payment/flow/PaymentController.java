/*
 * Answers the callbacks of BasePaymentProcessor with Android actions: it puts the payment web view
 * into the host's dialog, shows a delayed progress dialog and a network error dialog, opens URLs
 * in another app, starts the TWINT app and the wallet readiness check, and logs messages and
 * failures. Every UI change is posted to one main-thread handler, so it runs on the UI thread in
 * the order it was requested. The static accessors and the "web view's questions" methods give the
 * flow package's helper tasks and web view client access to the private state. The web view, the
 * progress dialog and the session key live here between calls. Every terminal callback sets
 * transactionComplete before passing the outcome on, and onDataReceived clears it when a new page
 * load is posted.
 */
package ch.datatrans.payment.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;

import ch.datatrans.payment.AliasOption;
import ch.datatrans.payment.AliasRegistration;
import ch.datatrans.payment.AliasRequest;
import ch.datatrans.payment.BasePaymentProcessor;
import ch.datatrans.payment.PaymentMethod;
import ch.datatrans.payment.PaymentState;
import ch.datatrans.payment.PaymentStateHandler;
import ch.datatrans.payment.TransactionInfo;
import ch.datatrans.payment.UrlResultParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The payment process on Android: shows the payment pages in a web view inside the host's dialog,
 * hands wallet and app methods (Google Pay, Samsung Pay, TWINT) to their SDKs, opens methods that
 * complete in the browser there, and shows progress and network errors.
 */
class PaymentController extends BasePaymentProcessor {
    private static final String TAG = "PaymentController";
    /** The payment page reports the method the customer picked in this query parameter. */
    private static final String METHOD_PARAMETER = "paymentmethod";

    private final Host host;
    private final AliasRequest request;
    /**
     * Posts to the main looper, so dialogs and views are touched on the UI thread whichever thread
     * the callback arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set through setWebView and cleared by releaseResources; readers copy it into a local first
     * because the field can become null in between.
     */
    private PaymentWebView webView;
    /**
     * Created on the first onProgress(true) and then reused, including after releaseResources
     * dismisses it.
     */
    private DelayedProgressDialog progress;
    /**
     * Read by Host.show each time the dialog is shown, to decide whether the dialog can be
     * cancelled.
     */
    private boolean dismissable = true;
    private String sessionKey;

    /**
     * Volatile, so a write on one thread is seen at once by reads on any other thread.
     */
    volatile boolean transactionAborted;
    volatile boolean transactionComplete;

    /**
     * super(request) may throw the declared IllegalArgumentException before the host is touched;
     * attach must run before the first Host.show, otherwise the dialog gets no controller and is
     * always cancellable.
     */
    PaymentController(Host host, AliasRequest request) throws IllegalArgumentException {
        super(request);
        this.host = host;
        this.request = request;
        host.attach(this);
    }

    /**
     * These static accessors take the controller as an argument, so helper classes of the package
     * can reach its private fields.
     */
    static Host getHost(PaymentController controller) {
        return controller.host;
    }

    static PaymentWebView getWebView(PaymentController controller) {
        return controller.webView;
    }

    static void setWebView(PaymentController controller, PaymentWebView webView) {
        controller.webView = webView;
    }

    /**
     * The client gets this controller, so the page's navigation comes back to the questions below;
     * JavaScript is enabled for the payment pages.
     */
    static PaymentWebView createWebView(PaymentController controller) {
        PaymentWebView view = new PaymentWebView(controller.host.getContext());
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new PaymentWebViewClient(controller, null));
        return view;
    }

    static String getSessionKey(PaymentController controller) {
        return controller.sessionKey;
    }

    /**
     * Restarts the process's tasks, the same step that finishCompletion takes.
     */
    static void reconnect(PaymentController controller) {
        controller.restartTasks();
    }

    void setStateHandler(PaymentStateHandler handler) {
        addStateHandler(handler);
    }

    PaymentState getState() {
        return getStatus();
    }

    void finishCompletion() {
        restartTasks();
    }

    void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    boolean isDismissable() {
        return dismissable;
    }

    AliasOption getAliasOption() {
        return getCompletedMethod();
    }

    Exception getException() {
        return getError();
    }

    PaymentMethod getPaymentMethod() {
        return getSelectedMethodType();
    }

    /** Closes what the last run showed. */
    void reset() {
        // releaseResources runs first, so the web view field is already null when hiding the
        // dialog is queued.
        releaseResources();
        clearSession();
    }

    // --- the web view's questions ---

    boolean hasPaymentMethod(String url) {
        return getPaymentMethod(url) != null;
    }

    PaymentMethod getPaymentMethod(String url) {
        // Uri.getQueryParameter throws UnsupportedOperationException for a non-hierarchical URI
        // such as a mailto: URL; that URL then counts as having no payment method, and an unknown
        // identifier is left to getPaymentMethodTypeByIdentifier.
        try {
            return PaymentMethod.getPaymentMethodTypeByIdentifier(Uri.parse(url).getQueryParameter(METHOD_PARAMETER));
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    void launchWalletPayment(PaymentMethod method) {
        startMethod(method);
    }

    boolean isExternalMethod(PaymentMethod method) {
        return checkMethodSupported(method);
    }

    void launchPayPal(PaymentMethod method) {
        startMethod(method);
    }

    void launchExternalMethod(PaymentMethod method) {
        startMethodTask(method);
    }

    UrlResultParser getUrlInterceptor() {
        // The interceptor and the handler below are the same object, the httpClient inherited from
        // the base class.
        return httpClient;
    }

    UrlResultParser getUrlHandler() {
        return httpClient;
    }

    void setLoading(boolean loading) {
        onProgress(loading);
    }

    void handleLoadError(Exception error, Map<String, String> extras, String transactionId) {
        // The flag is set before the error is reported, so it is already true when the error's
        // listeners run.
        transactionComplete = true;
        onErrorWithData(error, extras, transactionId);
    }

    void handleSslError(Exception error, Map<String, String> extras, String transactionId) {
        transactionComplete = true;
        onErrorWithData(error, extras, transactionId);
    }

    Exception createLoadError(String description) {
        return createError(description);
    }

    // --- TWINT's answers ---

    void onSuccess() {
        continueProcess();
    }

    void setException(Exception exception) {
        handleException(exception);
    }

    void setAliasRegistration(AliasRegistration registration) {
        handleException(registration);
    }

    // --- the process's requests ---

    @Override
    public void onResult(String transactionId, String methodName, String alias, String maskedNumber, Integer expiryMonth, Integer expiryYear, String holderName, Map<String, String> extras) {
        // As in onCancelled and onError below, the flag is set before the base class passes the
        // outcome on.
        transactionComplete = true;
        super.onResult(transactionId, methodName, alias, maskedNumber, expiryMonth, expiryYear, holderName, extras);
    }

    @Override
    public void onCancelled() {
        transactionComplete = true;
        super.onCancelled();
    }

    @Override
    public void onError(Exception exception, Map<String, String> extras, String transactionId) {
        transactionComplete = true;
        super.onError(exception, extras, transactionId);
    }

    private Activity activity() {
        Context context = host.getContext();
        // Null when the host was built with a non-Activity context; the TWINT launch and the
        // readiness check then receive null.
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    protected void onPaymentRequest(TransactionInfo info, PaymentEvent listener) {
        // The request fails at once and is only logged through onFailure; the passed listener is
        // not called.
        onFailure("Samsung Pay", new IllegalStateException("Samsung Pay is not available"));
    }

    @Override
    protected void onPaymentRequest(TransactionInfo info, ErrorListener listener) {
        // Google Pay is a service of the device that is not there: the sheet cannot open
        listener.onErrorMessage("Google Pay is not available");
    }

    @Override
    protected void onWalletRequest(ReadyCallback listener) {
        new TaskResultHandler(getConfig().getPaymentMethodBundle(), activity(), sandbox).checkReadiness(listener);
    }

    @Override
    protected void onWalletRequest(PaymentAction paymentAction) {
        new PaymentStarter(host.getContext(), getConfig().getGateway(), sandbox).start(paymentAction);
    }

    @Override
    protected void onUrlReceived(String url) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the host's context may not be an Activity, and
        // starting an activity from a non-Activity context without it throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.getContext().startActivity(intent);
    }

    @Override
    protected void onDataReceived(String targetUrl, byte[] data, int methodId, String methodType) {
        // A new page load begins, so the transaction is open again; the post itself runs on the UI
        // thread.
        transactionComplete = false;
        handler.post(new PostUrlTask(this, methodType, methodId, targetUrl, data));
    }

    @Override
    protected void onMessage(String message) {
        Log.d(TAG, message);
    }

    @Override
    protected void onFailure(String title, Throwable error) {
        Log.e(TAG, title, error);
    }

    @Override
    protected void onProgress(boolean enable) {
        // On show, the dialog waits 500 ms before appearing, so a hide within that time cancels
        // the pending show; on hide, it goes through SafeUiUtils.runSafely.
        handler.post(() -> {
            if (enable) {
                if (progress == null) {
                    Context context = host.getContext();
                    // The message text comes from the host's NetworkErrorTexts, read once when the
                    // dialog is first created.
                    progress = new DelayedProgressDialog(context, host.getListener().getNWIndicatorMessageText(context));
                }
                progress.showDelayed();
            } else if (progress != null) {
                SafeUiUtils.runSafely(progress);
            }
        });
    }

    @Override
    protected void onConnectionFailure(boolean enable) {
        handler.post(new NetworkErrorDialogTask(this, enable));
    }

    @Override
    protected void onSessionToken(String token) {
        // Both a new session token and an updated one launch the TWINT app with that token.
        new TwintResultHandler(this, getConfig().getCredentials()).launchApp(activity(), token);
    }

    @Override
    protected void onSessionUpdate(String token) {
        new TwintResultHandler(this, getConfig().getCredentials()).launchApp(activity(), token);
    }

    @Override
    protected void onTokenReceived(String token) {
        handler.post(new AnalyticsTask(this, token));
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new empty map on each call, so a caller can add to it without affecting other calls.
        return new HashMap<>();
    }

    @Override
    protected String getAppVersion() {
        Context context = host.getContext();
        try {
            // The installed version name; an empty string when the package cannot be looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected String getDeviceId() {
        return Settings.Secure.getString(host.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected boolean isLiveMode() {
        return false;
    }

    @Override
    protected void clearSession() {
        handler.post(host::hide);
    }

    @Override
    protected void resume() {
        // The local copy keeps a concurrent releaseResources from nulling the view between the
        // check and the post.
        PaymentWebView view = webView;
        if (view != null) {
            handler.post(view::stopLoading);
        }
    }

    @Override
    protected void releaseResources() {
        // The field is read and cleared before any UI work, so later calls see no web view; the
        // view is removed from its parent through the handler.
        PaymentWebView view = webView;
        webView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            SafeUiUtils.removeViewAsync(view, (ViewGroup) view.getParent(), handler);
        }
        if (progress != null) {
            DelayedProgressDialog dialog = progress;
            // The captured local is passed, not the field; the field keeps the dialog, so
            // onProgress reuses it.
            handler.post(() -> SafeUiUtils.runSafely(dialog));
        }
    }

    @Override
    protected boolean isExternalWebProcess() {
        return getConfig().getWebConfig() != null;
    }

    @Override
    protected String generateReference() {
        // Each call makes a new random UUID and replaces the one that getSessionKey returns.
        sessionKey = UUID.randomUUID().toString();
        return sessionKey;
    }

    @Override
    protected String getMerchantId() {
        return request.getUrl();
    }
}
