/*
 * A request enters through execute, and submit queues it on the single worker thread. There
 * process picks a handler by request type: the handler either calls the service synchronously or
 * opens a browser or screen lock and leaves the pair pending. Answers that come back later
 * (report*, resumeRequest) are stored by request id in responders and run on the same thread, and
 * scheduleRetry can rerun them. Every outcome goes through deliver, which drops the pair and its
 * stored answer and posts the result to the main thread. initialize must run before any request
 * reaches process, because the handlers use tokenStore and context.
 */
package ch.sbb.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ch.sbb.spc.PackageResolver;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the requests of SwissPassLoginClient against the sign-in service. Each request waits in a list
 * until it is answered; requests that need the browser (login, pages, registration, password
 * check) stay there until the redirect comes back through CustomTabActivity. Work runs on one
 * background thread, and listeners are called on the main thread.
 */
public final class AuthRouter {
    /**
     * The constructor is private, so this is the only router and all callers share its pending
     * requests and token store.
     */
    public static final AuthRouter INSTANCE = new AuthRouter();

    private static final Logger LOG = LoggerFactory.getLogger(AuthRouter.class);
    /** How often an answer whose request is not (yet) pending is tried again. */
    private static final int MAX_RESPONSE_RETRIES = 3;
    /**
     * A retry waits this long on the main handler and is then handed to the worker thread.
     */
    private static final long RETRY_DELAY_MS = 500L;

    /**
     * Copy-on-write lets cancel and retry iterate a snapshot while deliver removes pairs from
     * another thread.
     */
    private final CopyOnWriteArrayList<RequestListenerPair> requests = new CopyOnWriteArrayList<>();
    /**
     * Holds the latest answer per request id so that scheduleRetry can run it again;
     * responderRetries counts how often that has happened.
     */
    private final Map<String, Runnable> responders = new ConcurrentHashMap<>();
    private final Map<String, Integer> responderRetries = new ConcurrentHashMap<>();
    /**
     * A single thread runs queued requests, answers and cancels one at a time in submission order.
     * A blocking HTTP call delays everything queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * These stay null until initialize. A null tokenStore in process throws NullPointerException,
     * which submit catches and delivers as an error result.
     */
    private Context context;
    private String clientId;
    private TokenStore tokenStore;

    private AuthRouter() {
    }

    /**
     * The client id doubles as the KeyStore alias of the token store.
     */
    public synchronized void initialize(Context context, String clientId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(clientId, "clientId");
        // The application context is preferred so the singleton does not hold on to an activity;
        // the given context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.clientId = clientId;
        // Each call replaces the store, so a second initialize reads tokens under the new client
        // id.
        this.tokenStore = new TokenStore(this.context, clientId);
    }

    // region accessors for the responders
    static CopyOnWriteArrayList<RequestListenerPair> getRequests(AuthRouter router) {
        return router.requests;
    }

    static Context getContext(AuthRouter router) {
        return router.context;
    }

    static Logger getLogger(AuthRouter router) {
        return LOG;
    }

    static void deliverResult(AuthRouter router, RequestListenerPair pair, AuthResult result) {
        router.deliver(pair, result);
    }

    static void submitRequest(AuthRouter router, RequestListenerPair pair) {
        router.submit(pair);
    }

    /**
     * The pair is resubmitted without being re-added to requests, so it keeps whatever pending
     * entry it already has.
     */
    static void retryRequest(AuthRouter router, RequestListenerPair pair) {
        LOG.info("retry request " + pair.getRequest().getRequestType());
        router.submit(pair);
    }

    /**
     * Runs the last answer received for requestId again a little later, at most
     * MAX_RESPONSE_RETRIES times; after that the answer is dropped.
     */
    static void scheduleRetry(AuthRouter router, String requestId) {
        Runnable responder = router.responders.get(requestId);
        Integer retries = router.responderRetries.get(requestId);
        // Worked count: the first call finds no entry, stores 1 and reposts. After three retries
        // the count is 3, so the fourth call logs and drops the answer; a stored answer therefore
        // runs at most four times.
        int count = retries == null ? 0 : retries;
        if (responder == null || count >= MAX_RESPONSE_RETRIES) {
            LOG.error("no pending request for answer " + requestId);
            router.responders.remove(requestId);
            router.responderRetries.remove(requestId);
            return;
        }
        router.responderRetries.put(requestId, count + 1);
        // The delay is taken on the main handler, but the responder itself still runs on the
        // worker thread like every other answer.
        router.mainHandler.postDelayed(() -> router.executor.execute(responder), RETRY_DELAY_MS);
    }
    // endregion

    public void execute(SwissPassRequest request, ResultListener<AuthResult> listener, boolean enqueue) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        RequestListenerPair pair = new RequestListenerPair(request, listener);
        // With enqueue false the pair is not pending yet, so cancel and retry cannot find it until
        // openInCustomTab adds it.
        if (enqueue) {
            requests.add(pair);
        }
        submit(pair);
    }

    public Token getToken() {
        TokenStore store = tokenStore;
        return store != null ? store.getTokens() : null;
    }

    public boolean isLoggedIn() {
        Token token = getToken();
        // Only the refresh token is checked; an expired access token still counts as logged in.
        return token != null && !isNullOrEmpty(token.getRefreshToken());
    }

    // region answers from the browser and the screen lock
    public void reportLogin(String requestId, String authCode, int errorCode, String errorMessage, Context context) {
        respond(requestId, new LoginTokenResponder(requestId, errorCode, errorMessage, authCode));
    }

    public void reportReauthentication(String requestId, int errorCode, String errorMessage, Context context) {
        respond(requestId, new ReauthenticateMatchResponder(requestId, errorCode, errorMessage));
    }

    public void reportRegistration(String requestId, Context context) {
        respond(requestId, new RegisterResponder(requestId));
    }

    /**
     * The user came back without finishing: a page request is done by that, any other request is
     * answered with 20002.
     */
    public void cancel(String requestId, Context context) {
        // Runs on the worker thread, so it takes effect after any work already queued there. Only
        // the first pair with this id is answered.
        executor.execute(() -> {
            for (RequestListenerPair pair : requests) {
                if (Intrinsics.areEqual(pair.getRequest().getRequestId(), requestId)) {
                    SwissPassRequest.RequestType type = pair.getRequest().getRequestType();
                    // Closing a page ends that request normally, so it gets code 0.
                    if (type == SwissPassRequest.RequestType.SWISSPASS_PAGE) {
                        deliver(pair, new ErrorResult(0, "", ""));
                    } else if (type == SwissPassRequest.RequestType.LOGIN || type == SwissPassRequest.RequestType.TOKEN) {
                        // LOGIN and TOKEN get an AuthResponse because their listeners cast the
                        // result to that type.
                        deliver(pair, new AuthResponse(20002, "user cancelled the action", "", null, null, null));
                    } else {
                        deliver(pair, new ErrorResult(20002, "user cancelled the action", ""));
                    }
                    return;
                }
            }
            LOG.info("cancel: no pending request " + requestId);
        });
    }

    /**
     * Starts the pending request again once a browser has become available.
     */
    public void retry(String requestId) {
        // Searches on the caller's thread; an unknown id is ignored silently.
        for (RequestListenerPair pair : requests) {
            if (Intrinsics.areEqual(pair.getRequest().getRequestId(), requestId)) {
                mainHandler.post(new RequestRetryRunnable(pair));
                return;
            }
        }
    }

    /**
     * Opens the page in the default browser when the user declined a custom tab browser.
     */
    public void openInBrowser(Uri uri, String requestId) {
        if (uri == null || context == null) {
            // With no uri or context the request is cancelled, so it gets the same answer as a
            // user cancel.
            cancel(requestId, null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The context is usually the application context, and Android requires this flag to start
        // an activity from a non-activity context. The pair stays pending until the browser's
        // redirect answers it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The fingerprint was accepted: the pending reauthentication is answered as a match, or as a
     * failed check when an error message is given.
     */
    public void resumeRequest(String requestId, String errorMessage) {
        // A null message gives code 0 (match); any message, even an empty one, gives 20001.
        respond(requestId, new ReauthenticateMatchResponder(requestId, errorMessage == null ? 0 : 20001, errorMessage));
    }

    public void finishReauth(String requestId, boolean success, int errorCode, String errorMessage) {
        // This answer is not stored in responders, so scheduleRetry cannot rerun it.
        executor.execute(new ReauthenticateOutcomeResponder(requestId, success, errorCode, errorMessage));
    }

    /**
     * Mask bit 4 gives error code 0 and bit 8 no message.
     */
    public static void finishReauth$default(AuthRouter router, String requestId, boolean success, int errorCode, String errorMessage, int mask, Object marker) {
        // Example: mask 12 sends code 0 and a null message; mask 4 sends code 0 and keeps the
        // message.
        router.finishReauth(requestId, success, (mask & 4) != 0 ? 0 : errorCode, (mask & 8) != 0 ? null : errorMessage);
    }

    private void respond(String requestId, Runnable responder) {
        // The answer is stored before it runs, so a scheduleRetry call it makes finds it. Clearing
        // the count gives each new answer its own three retries.
        responders.put(requestId, responder);
        responderRetries.remove(requestId);
        executor.execute(responder);
    }
    // endregion

    private void submit(RequestListenerPair pair) {
        // Only runtime exceptions reach this catch, because the handlers deal with IO and parse
        // errors themselves. errorFor turns the exception into the result type the request's
        // listener expects.
        executor.execute(() -> {
            try {
                process(pair);
            } catch (RuntimeException e) {
                LOG.error("request failed", e);
                deliver(pair, errorFor(pair.getRequest(), ApiHelper.ERROR_MAPPER.mapExceptionToCode(e), e.getMessage()));
            }
        });
    }

    private void deliver(RequestListenerPair pair, AuthResult result) {
        // The pair is removed before the listener is called, so a later cancel or retry for this
        // id does nothing.
        CollectionsKt.removeAll(requests, new RequestIdMatchFilter(pair));
        // Clearing the stored answer makes a late scheduleRetry for this id log and stop.
        responders.remove(pair.getRequest().getRequestId());
        responderRetries.remove(pair.getRequest().getRequestId());
        ResultListener<AuthResult> listener = pair.getListener();
        // Without a listener the result is dropped, but the request is still cleared.
        if (listener != null) {
            mainHandler.post(() -> listener.onResult(result));
        }
    }

    private void process(RequestListenerPair pair) {
        SwissPassRequest request = pair.getRequest();
        Settings settings = request.getSidSettings();
        // The case number comes from the mapping array indexed by the ordinal, not from the
        // ordinal itself. A type with no mapping falls through to default and gets 20000.
        switch (EnumSwitchMaps.WhenMappings[request.getRequestType().ordinal()]) {
            case 1: // LOGIN
                // A request that carries an authorization code is exchanged for tokens; one
                // without a code starts the browser login.
                if (request.getCode() != null) {
                    exchangeCode(pair);
                } else {
                    openInCustomTab(loginUri(request), pair);
                }
                break;
            case 2: // LOGOUT
                // Only local tokens are cleared; no call is made to the service.
                tokenStore.clearStorage();
                // the mobile card on this device is the signed-out user's: it goes with them
                SwissPassMobileSession.getInstance().deactivate(null, "", true, null);
                // Code 0 marks success; logout callers cast the result to ErrorResult.
                deliver(pair, new ErrorResult(0, "", ""));
                break;
            case 3: // USERINFO
                requestUserInfo(pair);
                break;
            case 4: // TOKEN
                if (request.getCode() != null) {
                    exchangeCode(pair);
                } else {
                    provideToken(pair);
                }
                break;
            case 5: // SWISSPASS_PAGE
                openInCustomTab(withRedirect(pageUrl(settings, request.getPage()), settings, "close", request), pair);
                break;
            case 6: // REAUTHENTICATE
                reauthenticate(pair);
                break;
            case 7: // REGISTER
                openInCustomTab(withRedirect(settings.getRegisterUrl(), settings, "register", request), pair);
                break;
            default:
                deliver(pair, new ErrorResult(20000, "request type not supported", ""));
        }
    }

    // region token
    private void provideToken(RequestListenerPair pair) {
        SwissPassRequest request = pair.getRequest();
        Token token = tokenStore.getTokens();
        // A stored, unexpired access token is returned without any network call.
        if (token != null && !isNullOrEmpty(token.getAccessToken()) && !isExpired(token)) {
            deliver(pair, tokenResponse(token));
            return;
        }
        if (token != null && !isNullOrEmpty(token.getRefreshToken())) {
            Settings settings = request.getSidSettings();
            FormBody body = new FormBody.Builder()
                    .add("grant_type", "refresh_token")
                    .add("refresh_token", token.getRefreshToken())
                    .add("client_id", settings.getClientId())
                    .build();
            // The call blocks the worker thread until the answer arrives; try-with-resources
            // closes the response.
            try (Response response = httpClient.newCall(new Request.Builder().url(settings.getRefreshTokenUrl()).post(body).build()).execute()) {
                if (response.isSuccessful()) {
                    Token refreshed = parseToken(response);
                    if (isNullOrEmpty(refreshed.getRefreshToken())) {
                        // When the answer has no new refresh token, the old one is kept so that
                        // later refreshes still work.
                        refreshed = refreshed.copy(refreshed.getAccessToken(), refreshed.getTokenType(), refreshed.getExpiresInSeconds(), token.getRefreshToken(), refreshed.getScope(), refreshed.getTimestampMillis(), refreshed.getIdToken());
                    }
                    tokenStore.saveTokens(refreshed);
                    deliver(pair, tokenResponse(refreshed));
                    return;
                }
                int code = ApiHelper.ERROR_MAPPER.mapResponseToCode(response);
                // A refused refresh token is gone for good.
                if (code == 30002 || code == 30003) {
                    tokenStore.clearStorage();
                }
                // A failed refresh that is not forced falls through to the login page.
                if (request.isForceRefresh()) {
                    deliver(pair, new AuthResponse(code, "token refresh failed", "", null, null, null));
                    return;
                }
            } catch (IOException | JsonParseException e) {
                deliver(pair, new AuthResponse(ApiHelper.ERROR_MAPPER.mapExceptionToCode(e), String.valueOf(e.getMessage()), "", null, null, null));
                return;
            }
        } else if (request.isForceRefresh()) {
            // A silent request never shows the login page.
            deliver(pair, new AuthResponse(40001, "login_required", "", null, null, null));
            return;
        }
        openInCustomTab(loginUri(request), pair);
    }

    private void exchangeCode(RequestListenerPair pair) {
        SwissPassRequest request = pair.getRequest();
        Settings settings = request.getSidSettings();
        FormBody body = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", request.getCode())
                .add("redirect_uri", settings.getRedirectAppUrl())
                .add("client_id", settings.getClientId())
                .build();
        try (Response response = httpClient.newCall(new Request.Builder().url(settings.getTokenUrl()).post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                deliver(pair, new AuthResponse(ApiHelper.ERROR_MAPPER.mapResponseToCode(response), "token request failed", "", null, null, null));
                return;
            }
            Token token = parseToken(response);
            tokenStore.saveTokens(token);
            deliver(pair, tokenResponse(token));
        } catch (IOException | JsonParseException e) {
            deliver(pair, new AuthResponse(ApiHelper.ERROR_MAPPER.mapExceptionToCode(e), String.valueOf(e.getMessage()), "", null, null, null));
        }
    }

    private static Token parseToken(Response response) throws IOException {
        ResponseBody body = response.body();
        // An empty body gives "", which Gson parses to null, so it ends in the exception below
        // like an answer without a token.
        Token token = ApiHelper.getGson().fromJson(body != null ? body.string() : "", Token.class);
        if (token == null || isNullOrEmpty(token.getAccessToken())) {
            throw new JsonParseException("no access token in answer");
        }
        return token;
    }

    /**
     * Expired once expires_in seconds have passed since the token was received.
     */
    static boolean isExpired(Token token) {
        Long expiresIn = token.getExpiresInSeconds();
        Long timestamp = token.getTimestampMillis();
        if (expiresIn == null || timestamp == null) {
            return true;
        }
        // Example: a token received at 1,000,000 ms with expires_in 3600 is expired from 4,600,000
        // ms on. Missing data counts as expired, so provideToken refreshes.
        return System.currentTimeMillis() >= timestamp + expiresIn * 1000L;
    }

    private static AuthResponse tokenResponse(Token token) {
        return new AuthResponse(0, "", "", token.getAccessToken(), token.getScope() != null ? ScopeParser.parseScope(token.getScope()) : null, token.getIdToken());
    }
    // endregion

    private void requestUserInfo(RequestListenerPair pair) {
        Settings settings = pair.getRequest().getSidSettings();
        Token token = tokenStore.getTokens();
        // Expiry is not checked here; only a missing access token stops the call.
        if (token == null || isNullOrEmpty(token.getAccessToken())) {
            deliver(pair, new UserInfoResult(40001, "login_required", "", null, null));
            return;
        }
        Request httpRequest = new Request.Builder().url(settings.getUserinfoUrl())
                .header("Authorization", "Bearer " + token.getAccessToken())
                .get().build();
        try (Response response = httpClient.newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                deliver(pair, new UserInfoResult(ApiHelper.ERROR_MAPPER.mapResponseToCode(response), "user info request failed", "", null, null));
                return;
            }
            ResponseBody body = response.body();
            String json = body != null ? body.string() : "";
            UserInfo userInfo = ApiHelper.getGson().fromJson(json, UserInfo.class);
            // The raw JSON is delivered together with the parsed object.
            deliver(pair, new UserInfoResult(0, "", "", userInfo, json));
        } catch (IOException | JsonParseException e) {
            deliver(pair, new UserInfoResult(ApiHelper.ERROR_MAPPER.mapExceptionToCode(e), String.valueOf(e.getMessage()), "", null, null));
        }
    }

    private void reauthenticate(RequestListenerPair pair) {
        SwissPassRequest request = pair.getRequest();
        boolean fingerprint = request.getReauthenticationMethod() == ReauthenticationMethod.FINGERPRINT_ONLY
                && BiometricUtils.hasFingerprintPermission(context) && BiometricUtils.isFingerprintAvailable(context);
        boolean screenLock = request.getReauthenticationMethod() == ReauthenticationMethod.DEVICE_SCREENLOCK
                && BiometricUtils.isDeviceSecure(context);
        // A fingerprint needs FINGERPRINT_ONLY, the permission and usable hardware. The screen
        // lock needs DEVICE_SCREENLOCK and a secured device. Anything else falls back to the web
        // page.
        if (fingerprint || screenLock) {
            // Unlike openInCustomTab, this path does not add the pair to requests, so cancel finds
            // it only if execute enqueued it.
            Intent intent = new Intent(context, ScreenLockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("USE_SCREEN_LOCK", screenLock);
            intent.putExtra("USE_FINGERPRINT_LOCK", fingerprint);
            intent.putExtra("REQUEST_ID", request.getRequestId());
            intent.putExtra("SCREEN_LOCK_INO_TEXT", request.getScreenLockInfoText());
            context.startActivity(intent);
        } else {
            // Without a device lock the password is checked on the sign-in service's page.
            Settings settings = request.getSidSettings();
            openInCustomTab(withRedirect(settings.getReauthenticateUrl(), settings, "reauthenticate", request), pair);
        }
    }

    // region browser
    private Uri loginUri(SwissPassRequest request) {
        Settings settings = request.getSidSettings();
        // With no scope given, an empty list is sent.
        ScopeList scope = request.getScope() != null ? request.getScope() : new ScopeList();
        return Uri.parse(settings.getAuthorizeUrl()).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", settings.getClientId())
                .appendQueryParameter("redirect_uri", settings.getRedirectAppUrl())
                .appendQueryParameter("scope", ScopeParser.toScopeString(scope))
                .appendQueryParameter("state", request.getRequestId())
                .appendQueryParameter("lang", LanguageHelper.getLanguageCode())
                .build();
    }

    /**
     * The page sends the user back to redirectAppUrl/action/requestId, which OAuthActivity
     * receives.
     */
    private static Uri withRedirect(String url, Settings settings, String action, SwissPassRequest request) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("redirect_uri", settings.getRedirectAppUrl() + "/" + action + "/" + request.getRequestId())
                .appendQueryParameter("lang", LanguageHelper.getLanguageCode())
                .build();
    }

    private static String pageUrl(Settings settings, ScreenSection page) {
        switch (EnumSwitchMaps.ScreenSectionMappings[page.ordinal()]) {
            case 1:
                return settings.getAccountManagementUrl();
            case 2:
                return settings.getTokenManagementUrl();
            case 3:
                return settings.getLoginDataManagementUrl();
            case 4:
                return settings.getLinkCardManagementUrl();
            case 5:
                return settings.getAbosInfoUrl();
            case 6:
                return settings.getSwissPassInfoUrl();
            // Any section without a mapping opens the contact form.
            default:
                return settings.getContactFormUrl();
        }
    }

    /**
     * Opens the url in the preferred custom tab browser; without one, CustomTabActivity asks the
     * user to install, update or enable one.
     */
    private void openInCustomTab(Uri uri, RequestListenerPair pair) {
        // Makes a request sent without enqueue answerable once the redirect returns. The contains
        // check keeps an enqueued pair from being added twice.
        if (!requests.contains(pair)) {
            requests.add(pair);
        }
        String browserPackage = PackageResolver.getPreferredBrowserPackage(context);
        if (browserPackage != null && !browserPackage.isEmpty()) {
            PackageResolver.launchCustomTab(context, uri, browserPackage, pair.getRequest());
        } else {
            PackageResolver.launchCustomTabForBrowser(context, pair.getRequest(), PackageResolver.getPreferredBrowser(context), uri);
        }
    }
    // endregion

    private static AuthResult errorFor(SwissPassRequest request, int code, String message) {
        // ErrorResult gets the message as is (possibly null), while the other types turn null into
        // the text "null".
        switch (request.getRequestType()) {
            case LOGIN:
            case TOKEN:
                return new AuthResponse(code, String.valueOf(message), "", null, null, null);
            case USERINFO:
                return new UserInfoResult(code, String.valueOf(message), "", null, null);
            default:
                return new ErrorResult(code, message, "");
        }
    }

    private static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
