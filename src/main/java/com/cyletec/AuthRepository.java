/*
 * Manages the device's auth session over AccountApi. Registration and login calls (all except
 * createAnonymousUser) map HTTP errors to AuthErrors, then verifyCredentials and
 * persistCredentials store the returned jwt and vid and publish LOGIN_COMPLETE. getAccessToken
 * returns the stored access token, or exchanges the stored jwt for a new one through a single
 * shared request held in cachedLogin. logout and clearUser wipe the credential store and
 * SettingsStore and publish LOGOUT, and a 4xx reply matching an unauthorizedResponses body during
 * the exchange triggers that logout. Store reads used to build a request happen when the method is
 * called, not on subscribe.
 */
package com.cyletec;

import com.cyletec.internal.SettingsStore;
import com.cyletec.model.api.data.UserCheckResult;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

public class AuthRepository implements UserSessionService {
  // Error bodies after which the stored credentials are discarded and the user is logged out.
  private static final Set<BaseResponse> unauthorizedResponses = new HashSet();

  /**
   * The in-flight token exchange shared by concurrent callers; guarded by this and reset to null
   * once the exchange ends, so the next caller starts a new one.
   */
  private io.reactivex.Single<String> cachedLogin;
  private final AccountApi authApi;
  private final AuthCredentialsStore storage;
  private final SdkEventDispatcher analytics;
  private final ClientSession deviceIdProvider;
  private final ProfileSettings tokenProvider;
  private final SettingsStore deviceInfo;

  static {
    // Both bodies are parsed into BaseResponse so handleUnauthorizedResponse can match server
    // error bodies with contains, which relies on BaseResponse equality.
    Gson gson = new Gson();
    unauthorizedResponses.add(gson.fromJson("{\"error\": \"Unauthorized: Device not authorized\"}",
        BaseResponse.class));
    unauthorizedResponses.add(gson.fromJson(
        "{\"error\":\"invalid_client\",\"error_description\":\"Bad client credentials\"}",
        BaseResponse.class));
  }

  public AuthRepository(AccountApi accountApi, AuthCredentialsStore authCredentialsStore, SdkEventDispatcher sdkEventDispatcher,
      ClientSession clientSession, ProfileSettings profileSettings, SettingsStore settingsStore) {
    authApi = accountApi;
    storage = authCredentialsStore;
    analytics = sdkEventDispatcher;
    deviceIdProvider = clientSession;
    tokenProvider = profileSettings;
    deviceInfo = settingsStore;
  }

  /**
   * Wraps checkToken so a token reply with a null or empty access token fails the chain before
   * storeToken can store it.
   */
  private io.reactivex.Single<AuthToken> obtainToken(final AuthToken authToken) {
    return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<AuthToken>) emitter -> checkToken(authToken, emitter));
  }

  private io.reactivex.Single<String> persistCredentials(final AuthResponse authResponse) {
    return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<String>) emitter -> saveCredentials(authResponse, emitter));
  }

  private io.reactivex.Single<AuthResponse> verifyCredentials(final DataResponse dataResponse) {
    return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<AuthResponse>) emitter -> checkCredentialsPresent(dataResponse, emitter));
  }

  private static io.reactivex.SingleSource unwrapResponse(UserCheckResponse response) throws Exception {
    return io.reactivex.Single.just(response.getData());
  }

  /**
   * Used by lookupUser: a 4xx reply becomes LOGIN_FAILED through toLoginFailure, and any other
   * status passes through as the HttpException.
   */
  private static io.reactivex.SingleSource handleVerificationErrors(io.reactivex.Single upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toLoginFailure(statusCode, baseResponse, httpException));
  }

  /**
   * Used by handleSmsErrors for registerUserWithCode. 400 gives INCORRECT_VERIFICATION_CODE, 403
   * MAXIMUM_FAILED_VERIFICATION_ATTEMPTS_REACHED and 429 DEVICE_UNABLE_TO_BE_VERIFIED, each
   * keeping the server's message. Any other status, for example 500, gives
   * SMS_CODE_VERIFICATION_ERROR and drops the message.
   */
  private static Exception toVerificationException(int statusCode, BaseResponse verificationCodeResponse, HttpException httpException) {
    String message = verificationCodeResponse.getMessage();
    AuthErrors.AuthErrorType authError;
    if (statusCode != 400) {
      if (statusCode != 403) {
        if (statusCode != 429) {
          authError = AuthErrors.AuthErrorType.SMS_CODE_VERIFICATION_ERROR;
          message = null;
        } else {
          authError = AuthErrors.AuthErrorType.DEVICE_UNABLE_TO_BE_VERIFIED;
        }
      } else {
        authError = AuthErrors.AuthErrorType.MAXIMUM_FAILED_VERIFICATION_ATTEMPTS_REACHED;
      }
    } else {
      authError = AuthErrors.AuthErrorType.INCORRECT_VERIFICATION_CODE;
    }
    return AuthErrors.AuthErrorFactory.create(authError, message);
  }

  /**
   * Stores the timeout given to registerUserWithTimeout as the token expiration.
   */
  private void storeExpiry(long expiry, String vid) throws Exception {
    storage.setTokenExpiration(expiry);
  }

  private static void checkToken(AuthToken authToken, io.reactivex.SingleEmitter emitter) throws Exception {
    String accessToken = authToken.getAccessToken();
    if (accessToken == null || accessToken.isEmpty()) {
      emitter.onError(new IllegalStateException("No token was returned"));
    } else {
      emitter.onSuccess(authToken);
    }
  }

  /**
   * Needs both jwt and vid, or the chain fails. On success it stores the jwt under the vid,
   * replaces any old access token with null and expiry 0, and clears profile settings before
   * emitting the vid.
   */
  private void saveCredentials(AuthResponse authResponse, io.reactivex.SingleEmitter emitter) throws Exception {
    String deviceId = authResponse.getJwt();
    String vid = authResponse.getVid();
    if (deviceId == null || vid == null) {
      emitter.onError(new IllegalArgumentException("No credentials to persist"));
      return;
    }
    storage.setJwt(vid, deviceId);
    storage.setAccessToken(null, 0L);
    tokenProvider.clear();
    emitter.onSuccess(vid);
  }

  private static void checkCredentialsPresent(DataResponse dataResponse, io.reactivex.SingleEmitter emitter) throws Exception {
    AuthResponse payload = dataResponse.getPayload();
    if (payload == null) {
      emitter.onError(new IllegalArgumentException("Missing credentials"));
    } else {
      emitter.onSuccess(payload);
    }
  }

  /**
   * Fails with "Not registered" when no jwt is stored, which ends getAccessToken before any
   * network call.
   */
  private void emitDeviceId(io.reactivex.SingleEmitter emitter) throws Exception {
    String deviceId = storage.getJwt();
    if (deviceId == null) {
      emitter.onError(new IllegalStateException("Not registered"));
    } else {
      emitter.onSuccess(deviceId);
    }
  }

  /**
   * Completes empty when no access token is stored, which makes getAccessToken fall through to the
   * jwt exchange.
   */
  private void emitStoredVid(io.reactivex.MaybeEmitter emitter) throws Exception {
    String vid = storage.getAccessToken();
    if (vid == null) {
      emitter.onComplete();
    } else {
      emitter.onSuccess(vid);
    }
  }

  /**
   * Expiry is absolute wall-clock time and expiresIn is read as seconds: an expiresIn of 3600 at
   * time T stores T + 3,600,000 ms.
   */
  private io.reactivex.SingleSource storeToken(AuthToken authToken) throws Exception {
    String vid = authToken.getAccessToken();
    long expiry = System.currentTimeMillis() + (authToken.getExpiresIn() * 1000);
    storage.setAccessToken(vid, expiry);
    return io.reactivex.Single.just(vid);
  }

  private static io.reactivex.SingleSource unwrapLoginResponse(UserCheckResponse response) throws Exception {
    return io.reactivex.Single.just(response.getData());
  }

  private static io.reactivex.SingleSource handleLoginErrors(io.reactivex.Single upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toLoginException(statusCode, baseResponse, httpException));
  }

  /**
   * Used by registerUser. Any status from 400 to 499, for example 401, becomes LOGIN_FAILED with
   * no message; a 3xx or 5xx such as 503 is passed on as the original HttpException.
   */
  private static Exception toLoginException(int statusCode, BaseResponse baseResponse, HttpException httpException) {
    return (statusCode < 400 || statusCode >= 500) ? httpException : AuthErrors.AuthErrorFactory.create(
        AuthErrors.AuthErrorType.LOGIN_FAILED, null);
  }

  private static io.reactivex.SingleSource handleCheckErrors(io.reactivex.Single upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toCheckException(statusCode, baseResponse, httpException));
  }

  /**
   * Same mapping as toLoginException, applied to registerUserWithCredentials.
   */
  private static Exception toCheckException(int statusCode, BaseResponse baseResponse, HttpException httpException) {
    return (statusCode < 400 || statusCode >= 500) ? httpException : AuthErrors.AuthErrorFactory.create(
        AuthErrors.AuthErrorType.LOGIN_FAILED, null);
  }

  /**
   * Applied only to the token exchange in getCachedLogin, so only that request can trigger the
   * automatic logout.
   */
  private io.reactivex.SingleSource handleUnauthorized(io.reactivex.Single upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> handleUnauthorizedResponse(statusCode, baseResponse, httpException));
  }

  private static Exception toLoginFailure(int statusCode, BaseResponse baseResponse, HttpException httpException) {
    return (statusCode < 400 || statusCode >= 500) ? httpException : AuthErrors.AuthErrorFactory.create(
        AuthErrors.AuthErrorType.LOGIN_FAILED, null);
  }

  private void onLoginComplete(String value) throws Exception {
    analytics.publishByName("LOGIN_COMPLETE");
  }

  /**
   * Every caller that arrives while an exchange is running gets the same cached Single, so one
   * requestToken call serves them all. The chain rejects empty tokens and stores the new token
   * with its expiry. doFinally resets the field when the request ends, whether it succeeds or
   * fails, so a later call starts a new request instead of replaying an old result.
   */
  private synchronized io.reactivex.Single<String> getCachedLogin(String accessToken) {
    if (cachedLogin == null) {
      cachedLogin =
          authApi.requestToken(accessToken, "")
              .compose((io.reactivex.SingleTransformer<AuthToken, AuthToken>) upstream -> handleUnauthorized(upstream))
              .flatMap((io.reactivex.functions.Function<AuthToken, io.reactivex.Single<AuthToken>>) token -> obtainToken(token))
              .flatMap((io.reactivex.functions.Function<AuthToken, io.reactivex.SingleSource<String>>) token -> storeToken(token))
              .doFinally(() -> clearCachedLogin())
              .cache();
    }
    return cachedLogin;
  }

  private static io.reactivex.SingleSource handleFetchErrors(io.reactivex.Single upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toSmsException(statusCode, baseResponse, httpException));
  }

  /**
   * A 4xx whose body matches an unauthorizedResponses entry wipes the store and blocks the
   * error-handling thread until logout finishes. The HttpException is returned unchanged in every
   * case, so the caller still receives the failure.
   */
  private Exception handleUnauthorizedResponse(int statusCode, BaseResponse baseResponse, HttpException httpException) {
    if (statusCode >= 400 && statusCode < 500) {
      if (baseResponse != null && unauthorizedResponses.contains(baseResponse)) {
        storage.clear();
        logout().blockingAwait();
      }
    }
    return httpException;
  }

  /**
   * Clears the credentials first, then resets SettingsStore; both clearUser and logout run this
   * step.
   */
  private io.reactivex.Completable clearLocalState() {
    return io.reactivex.Completable.fromAction(storage::clear)
        .andThen(io.reactivex.Completable.fromAction(deviceInfo::resetSettings));
  }

  private static io.reactivex.SingleSource handleSmsErrors(io.reactivex.Single upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toVerificationException(statusCode, baseResponse, httpException));
  }

  /**
   * Reached through handleFetchErrors for deleteUser. 429 gives SMS_CODE_VERIFICATION_ERROR and
   * every other status gives SMS_CODE_REQUEST_ERROR, both keeping the body's message.
   */
  private static Exception toSmsException(int statusCode, BaseResponse verificationCodeResponse, HttpException httpException) {
    AuthErrors.AuthErrorType authError;
    String message = verificationCodeResponse.getMessage();
    if (statusCode == 429) {
      authError = AuthErrors.AuthErrorType.SMS_CODE_VERIFICATION_ERROR;
    } else {
      authError = AuthErrors.AuthErrorType.SMS_CODE_REQUEST_ERROR;
    }
    return AuthErrors.AuthErrorFactory.create(authError, message);
  }

  /**
   * The shared final step of every registration and login call: LOGIN_COMPLETE is published only
   * after the credentials were stored, and the emitted value is the vid.
   */
  private io.reactivex.Single<String> persistAndNotify(io.reactivex.Single<AuthResponse> upstream) {
    return upstream.flatMap((io.reactivex.functions.Function<AuthResponse, io.reactivex.Single<String>>) authResponse -> persistCredentials(authResponse))
        .doOnSuccess(value -> {
          onLoginComplete(value);
        });
  }

  private void notifyLogout() throws Exception {
    analytics.publishByName("LOGOUT");
  }

  private void notifyLogoutServer() throws Exception {
    analytics.publishByName("LOGOUT");
  }

  /**
   * Locks on this, like getCachedLogin, so the reset cannot land between that method's null check
   * and its assignment.
   */
  private void clearCachedLogin() throws Exception {
    synchronized (this) {
      this.cachedLogin = null;
    }
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Single<String> createAnonymousUser() {
    // Has no HTTP error mapping, so failures reach the caller as raw errors.
    return authApi.registerOAuth().compose(this::persistAndNotify);
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Single<String> registerUser(String phoneNumber) {
    // The phone number is sent as a text/plain body, and the client token only once the session
    // config is loaded, otherwise null.
    RequestBody body = RequestBody.create(phoneNumber, MediaType.parse("text/plain"));
    return authApi.createAccountV2(body, deviceIdProvider.isConfigLoaded() ? tokenProvider.getToken() : null)
        .compose((io.reactivex.SingleTransformer<DataResponse, DataResponse>) upstream -> handleLoginErrors(upstream))
        .flatMap((io.reactivex.functions.Function<DataResponse, io.reactivex.Single<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .compose(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Single<String> registerUserWithTimeout(String phoneNumber, long timeout) {
    // The expiration is stored only after a successful registration; on failure nothing is stored.
    return registerUser(phoneNumber).doOnSuccess(vid -> storeExpiry(timeout, vid));
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Single<String> registerUserWithCode(String phoneNumber, Integer code) {
    // code is unboxed here, so it must not be null.
    return authApi.verifyCode(new VerificationRequest(phoneNumber, code.intValue()))
        .compose((io.reactivex.SingleTransformer<DataResponse, DataResponse>) upstream -> handleSmsErrors(upstream))
        .flatMap((io.reactivex.functions.Function<DataResponse, io.reactivex.Single<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .compose(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  @Deprecated
  public io.reactivex.Single<String> registerUserWithCredentials(String username, String password) {
    // An absent jwt is sent as an empty string.
    String deviceId = storage.getJwt();
    String clientToken = tokenProvider.getToken();
    ClientCredentials credentials = new ClientCredentials(username, password);
    AccountApi accountApi = authApi;
    return accountApi.createAccount(credentials, clientToken, deviceId == null ? "" : deviceId)
        .compose((io.reactivex.SingleTransformer<DataResponse, DataResponse>) upstream -> handleCheckErrors(upstream))
        .flatMap((io.reactivex.functions.Function<DataResponse, io.reactivex.Single<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .compose(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Completable clearUser() {
    // Unlike logout, a failure from save() stops the chain before anything is cleared and is
    // passed to the caller.
    return tokenProvider.save()
        .andThen(clearLocalState())
        .andThen(io.reactivex.Completable.fromAction(() -> notifyLogout()));
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Completable deleteUser(String phoneNumber) {
    // Sends a code request for the phone number and keeps only whether it completed.
    return authApi.requestCode(
        new PhoneNumberPayload(phoneNumber), tokenProvider.getToken())
        .compose((io.reactivex.SingleTransformer<Object, Object>) upstream -> handleFetchErrors(upstream)).ignoreElement();
  }

  @Override // com.cyletec.UserSessionService
  @Deprecated
  public io.reactivex.Single<UserCheckResult> checkUserAccess(String username, String password) {
    // Same jwt and client-token handling as registerUserWithCredentials; the result is the
    // response's data once ApiErrors.checkSuccess passes.
    String deviceId = storage.getJwt();
    String clientToken = tokenProvider.getToken();
    return authApi.checkAccount(username, password,
        clientToken, deviceId == null ? "" : deviceId)
        .compose((io.reactivex.SingleTransformer<UserCheckResponse, UserCheckResponse>) ApiErrors::checkSuccess)
        .flatMap((io.reactivex.functions.Function<UserCheckResponse, io.reactivex.SingleSource<? extends UserCheckResult>>) response -> {
          return unwrapLoginResponse(response);
        });
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Completable refreshSession() {
    // The access token is read at call time and sent as a Bearer header to deactivateAccount; a
    // reply that fails ApiErrors.checkSuccess errors the Completable.
    String accessToken = storage.getAccessToken();
    return authApi.deactivateAccount(String.format(Locale.ROOT, "Bearer %s", accessToken))
        .compose((io.reactivex.SingleTransformer<BaseResponse, BaseResponse>) ApiErrors::checkSuccess).ignoreElement();
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Single<UserCheckResult> checkUser(String phoneNumber) {
    // Same client-token rule as registerUser; the result is the response's data.
    return authApi.checkAccountV2(
        RequestBody.create(phoneNumber, MediaType.parse("text/plain")),
        deviceIdProvider.isConfigLoaded() ? tokenProvider.getToken() : null)
        .compose((io.reactivex.SingleTransformer<UserCheckResponse, UserCheckResponse>) ApiErrors::checkSuccess)
        .flatMap((io.reactivex.functions.Function<UserCheckResponse, io.reactivex.SingleSource<? extends UserCheckResult>>) response -> {
          return unwrapResponse(response);
        });
  }

  @Override // com.cyletec.UserSessionService
  @Deprecated
  public io.reactivex.Single<String> lookupUser(String username, String password) {
    // Same jwt and client-token handling as registerUserWithCredentials.
    String deviceId = storage.getJwt();
    String clientToken = tokenProvider.getToken();
    ClientCredentials credentials = new ClientCredentials(username, password);
    AccountApi accountApi = authApi;
    return accountApi.login(credentials, clientToken, deviceId == null ? "" : deviceId)
        .compose((io.reactivex.SingleTransformer<DataResponse, DataResponse>) upstream -> handleVerificationErrors(upstream))
        .flatMap((io.reactivex.functions.Function<DataResponse, io.reactivex.Single<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .compose(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Single<String> getAccessToken() {
    // The Single.create is subscribed only when the Maybe is empty, so a stored token skips the
    // jwt read and any network call.
    return io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<String>) emitter -> emitStoredVid(emitter))
        .switchIfEmpty(io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<String>) emitter -> emitDeviceId(emitter))
            .flatMap((io.reactivex.functions.Function<String, io.reactivex.Single<String>>) token -> getCachedLogin(token)));
  }

  @Override // com.cyletec.UserSessionService
  public void resetSession() {
    storage.setAccessToken(null, 0L);
  }

  @Override // com.cyletec.UserSessionService
  public String getVid() {
    return storage.getDeviceVid();
  }

  @Override // com.cyletec.UserSessionService
  public boolean isRegistered() {
    return storage.hasCredentials();
  }

  @Override // com.cyletec.UserSessionService
  public io.reactivex.Completable logout() {
    io.reactivex.Completable refreshTask;
    // The rotation timestamp is read now, not on subscribe, and the server call is made only when
    // it is non-zero. Errors from that call and from sync() are swallowed, so a failed server call
    // or sync still leads to local clearing and LOGOUT.
    if (storage.getRotationTimestamp() != 0) {
      refreshTask = refreshSession();
    } else {
      refreshTask = io.reactivex.Completable.complete();
    }
    return refreshTask.onErrorComplete().andThen(tokenProvider.sync().onErrorComplete())
        .andThen(clearLocalState())
        .andThen(io.reactivex.Completable.fromAction(() -> notifyLogoutServer()));
  }
}
