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

/**
 * Keeps the device JWT and the short-lived access token in AuthCredentialsStore, and maps API
 * errors to AuthErrors.
 */
public class AuthRepository implements UserSessionService {
  // Error bodies after which the stored credentials are discarded and the user is logged out.
  private static final Set<BaseResponse> unauthorizedResponses = new HashSet();

  private g.a.e0<String> cachedLogin;
  private final AccountApi authApi;
  private final AuthCredentialsStore storage;
  private final SdkEventDispatcher analytics;
  private final ClientSession deviceIdProvider;
  private final ProfileSettings tokenProvider;
  private final SettingsStore deviceInfo;

  static {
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

  private g.a.e0<AuthToken> obtainToken(final AuthToken authToken) {
    return g.a.e0.a((g.a.h0<AuthToken>) emitter -> checkToken(authToken, emitter));
  }

  private g.a.e0<String> persistCredentials(final AuthResponse authResponse) {
    return g.a.e0.a((g.a.h0<String>) emitter -> saveCredentials(authResponse, emitter));
  }

  private g.a.e0<AuthResponse> verifyCredentials(final DataResponse dataResponse) {
    return g.a.e0.a((g.a.h0<AuthResponse>) emitter -> checkCredentialsPresent(dataResponse, emitter));
  }

  private static g.a.i0 unwrapResponse(UserCheckResponse response) throws Exception {
    return g.a.e0.b(response.getData());
  }

  private static g.a.i0 handleVerificationErrors(g.a.e0 upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toLoginFailure(statusCode, baseResponse, httpException));
  }

  /**
   * 400 means a wrong code, 403 means too many failed attempts and 429 means the device cannot be
   * verified. Any other status drops the server message.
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
   * Stores the timeout value as given, not added to the current time. vid is not used.
   */
  private void storeExpiry(long expiry, String vid) throws Exception {
    storage.setTokenExpiration(expiry);
  }

  /**
   * A null or empty access token is an error, even when the call itself succeeded.
   */
  private static void checkToken(AuthToken authToken, g.a.f0 emitter) throws Exception {
    String accessToken = authToken.getAccessToken();
    if (accessToken == null || accessToken.isEmpty()) {
      emitter.onError(new IllegalStateException("No token was returned"));
    } else {
      emitter.onSuccess(authToken);
    }
  }

  /**
   * Both the JWT and the vid are required. The access token is reset and tokenProvider cleared, so
   * no token stored before these credentials stays in use.
   */
  private void saveCredentials(AuthResponse authResponse, g.a.f0 emitter) throws Exception {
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

  private static void checkCredentialsPresent(DataResponse dataResponse, g.a.f0 emitter) throws Exception {
    AuthResponse payload = dataResponse.getPayload();
    if (payload == null) {
      emitter.onError(new IllegalArgumentException("Missing credentials"));
    } else {
      emitter.onSuccess(payload);
    }
  }

  /**
   * Fails with "Not registered" when no JWT is stored.
   */
  private void emitDeviceId(g.a.f0 emitter) throws Exception {
    String deviceId = storage.getJwt();
    if (deviceId == null) {
      emitter.onError(new IllegalStateException("Not registered"));
    } else {
      emitter.onSuccess(deviceId);
    }
  }

  /**
   * Completes without a value when no access token is stored.
   */
  private void emitStoredVid(g.a.p emitter) throws Exception {
    String vid = storage.getAccessToken();
    if (vid == null) {
      emitter.onComplete();
    } else {
      emitter.onSuccess(vid);
    }
  }

  /**
   * expiresIn is in seconds. For example, 3600 gives an expiry of now + 3,600,000 ms.
   */
  private g.a.i0 storeToken(AuthToken authToken) throws Exception {
    String vid = authToken.getAccessToken();
    long expiry = System.currentTimeMillis() + (authToken.getExpiresIn() * 1000);
    storage.setAccessToken(vid, expiry);
    return g.a.e0.b(vid);
  }

  private static g.a.i0 unwrapLoginResponse(UserCheckResponse response) throws Exception {
    return g.a.e0.b(response.getData());
  }

  private static g.a.i0 handleLoginErrors(g.a.e0 upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toLoginException(statusCode, baseResponse, httpException));
  }

  /**
   * Only 4xx becomes LOGIN_FAILED. For example, 401 gives LOGIN_FAILED and 503 passes the
   * HttpException on unchanged.
   */
  private static Exception toLoginException(int statusCode, BaseResponse baseResponse, HttpException httpException) {
    return (statusCode < 400 || statusCode >= 500) ? httpException : AuthErrors.AuthErrorFactory.create(
        AuthErrors.AuthErrorType.LOGIN_FAILED, null);
  }

  private static g.a.i0 handleCheckErrors(g.a.e0 upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toCheckException(statusCode, baseResponse, httpException));
  }

  private static Exception toCheckException(int statusCode, BaseResponse baseResponse, HttpException httpException) {
    return (statusCode < 400 || statusCode >= 500) ? httpException : AuthErrors.AuthErrorFactory.create(
        AuthErrors.AuthErrorType.LOGIN_FAILED, null);
  }

  private g.a.i0 handleUnauthorized(g.a.e0 upstream) {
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
   * Synchronized, so concurrent callers share one token request while cachedLogin is set.
   * clearCachedLogin sets it to null so that a later call starts a new request. The argument is
   * the stored JWT.
   */
  private synchronized g.a.e0<String> getCachedLogin(String accessToken) {
    if (cachedLogin == null) {
      cachedLogin =
          authApi.requestToken(accessToken, "")
              .a((g.a.j0<AuthToken, AuthToken>) upstream -> handleUnauthorized(upstream))
              .a((g.a.o0.o<AuthToken, g.a.e0<AuthToken>>) token -> obtainToken(token))
              .a((g.a.o0.o<AuthToken, g.a.i0<String>>) token -> storeToken(token))
              .b(() -> clearCachedLogin())
              .d();
    }
    return cachedLogin;
  }

  private static g.a.i0 handleFetchErrors(g.a.e0 upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toSmsException(statusCode, baseResponse, httpException));
  }

  /**
   * Stored credentials are cleared and logout() is called only for a 4xx status whose body equals
   * a listed response. The original exception is always returned.
   */
  private Exception handleUnauthorizedResponse(int statusCode, BaseResponse baseResponse, HttpException httpException) {
    if (statusCode >= 400 && statusCode < 500) {
      if (baseResponse != null && unauthorizedResponses.contains(baseResponse)) {
        storage.clear();
        logout().c();
      }
    }
    return httpException;
  }

  /**
   * Credentials are cleared before the settings are reset.
   */
  private g.a.c_2 clearLocalState() {
    return g.a.c_2.e(storage::clear)
        .a(g.a.c_2.e(deviceInfo::resetSettings));
  }

  private static g.a.i0 handleSmsErrors(g.a.e0 upstream) {
    return ApiErrors.mapHttpErrors(upstream,
        (statusCode, baseResponse, httpException) -> toVerificationException(statusCode, baseResponse, httpException));
  }

  /**
   * 429 maps to SMS_CODE_VERIFICATION_ERROR and every other status to SMS_CODE_REQUEST_ERROR. The
   * server message is kept in both cases.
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
   * Credentials are persisted before LOGIN_COMPLETE is published with the vid.
   */
  private g.a.e0<String> persistAndNotify(g.a.e0<AuthResponse> upstream) {
    return upstream.a((g.a.o0.o<AuthResponse, g.a.e0<String>>) authResponse -> persistCredentials(authResponse))
        .d(value -> {
          onLoginComplete(value);
        });
  }

  private void notifyLogout() throws Exception {
    analytics.publishByName("LOGOUT");
  }

  private void notifyLogoutServer() throws Exception {
    analytics.publishByName("LOGOUT");
  }

  private void clearCachedLogin() throws Exception {
    synchronized (this) {
      this.cachedLogin = null;
    }
  }

  @Override // com.cyletec.UserSessionService
  public g.a.e0<String> createAnonymousUser() {
    return authApi.registerOAuth().j(this::persistAndNotify);
  }

  @Override // com.cyletec.UserSessionService
  public g.a.e0<String> registerUser(String phoneNumber) {
    RequestBody body = RequestBody.create(phoneNumber, MediaType.parse("text/plain"));
    // The client token is sent only once the config is loaded; otherwise null is sent.
    return authApi.createAccountV2(body, deviceIdProvider.isConfigLoaded() ? tokenProvider.getToken() : null)
        .a((g.a.j0<DataResponse, DataResponse>) upstream -> handleLoginErrors(upstream))
        .a((g.a.o0.o<DataResponse, g.a.e0<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .j(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  public g.a.e0<String> registerUserWithTimeout(String phoneNumber, long timeout) {
    // The timeout is stored as the token expiration once registration yields a vid.
    return registerUser(phoneNumber).d(vid -> storeExpiry(timeout, vid));
  }

  @Override // com.cyletec.UserSessionService
  public g.a.e0<String> registerUserWithCode(String phoneNumber, Integer code) {
    // code is unboxed, so it must not be null.
    return authApi.verifyCode(new VerificationRequest(phoneNumber, code.intValue()))
        .a((g.a.j0<DataResponse, DataResponse>) upstream -> handleSmsErrors(upstream))
        .a((g.a.o0.o<DataResponse, g.a.e0<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .j(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  @Deprecated
  public g.a.e0<String> registerUserWithCredentials(String username, String password) {
    String deviceId = storage.getJwt();
    String clientToken = tokenProvider.getToken();
    ClientCredentials credentials = new ClientCredentials(username, password);
    AccountApi accountApi = authApi;
    // A missing JWT is sent as an empty string.
    return accountApi.createAccount(credentials, clientToken, deviceId == null ? "" : deviceId)
        .a((g.a.j0<DataResponse, DataResponse>) upstream -> handleCheckErrors(upstream))
        .a((g.a.o0.o<DataResponse, g.a.e0<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .j(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  public g.a.c_2 clearUser() {
    // Unlike logout, this makes no server call. It saves tokenProvider, clears local state, then
    // publishes LOGOUT.
    return tokenProvider.save()
        .a(clearLocalState())
        .a(g.a.c_2.e(() -> notifyLogout()));
  }

  @Override // com.cyletec.UserSessionService
  public g.a.c_2 deleteUser(String phoneNumber) {
    // Requests a code for the number. Errors map through toSmsException.
    return authApi.requestCode(
        new PhoneNumberPayload(phoneNumber), tokenProvider.getToken())
        .a((g.a.j0<Object, Object>) upstream -> handleFetchErrors(upstream)).e();
  }

  @Override // com.cyletec.UserSessionService
  @Deprecated
  public g.a.e0<UserCheckResult> checkUserAccess(String username, String password) {
    String deviceId = storage.getJwt();
    String clientToken = tokenProvider.getToken();
    return authApi.checkAccount(username, password,
        clientToken, deviceId == null ? "" : deviceId)
        .a((g.a.j0<UserCheckResponse, UserCheckResponse>) ApiErrors::checkSuccess)
        .a((g.a.o0.o<UserCheckResponse, g.a.i0<? extends UserCheckResult>>) response -> {
          return unwrapLoginResponse(response);
        });
  }

  @Override // com.cyletec.UserSessionService
  public g.a.c_2 refreshSession() {
    String accessToken = storage.getAccessToken();
    // With no access token stored, the header reads "Bearer null".
    return authApi.deactivateAccount(String.format(Locale.ROOT, "Bearer %s", accessToken))
        .a((g.a.j0<Object, Object>) ApiErrors::checkSuccess).e();
  }

  @Override // com.cyletec.UserSessionService
  public g.a.e0<UserCheckResult> checkUser(String phoneNumber) {
    return authApi.checkAccountV2(
        RequestBody.create(phoneNumber, MediaType.parse("text/plain")),
        deviceIdProvider.isConfigLoaded() ? tokenProvider.getToken() : null)
        .a((g.a.j0<UserCheckResponse, UserCheckResponse>) ApiErrors::checkSuccess)
        .a((g.a.o0.o<UserCheckResponse, g.a.i0<? extends UserCheckResult>>) response -> {
          return unwrapResponse(response);
        });
  }

  @Override // com.cyletec.UserSessionService
  @Deprecated
  public g.a.e0<String> lookupUser(String username, String password) {
    String deviceId = storage.getJwt();
    String clientToken = tokenProvider.getToken();
    ClientCredentials credentials = new ClientCredentials(username, password);
    AccountApi accountApi = authApi;
    return accountApi.login(credentials, clientToken, deviceId == null ? "" : deviceId)
        .a((g.a.j0<DataResponse, DataResponse>) upstream -> handleVerificationErrors(upstream))
        .a((g.a.o0.o<DataResponse, g.a.e0<AuthResponse>>) dataResponse -> verifyCredentials(dataResponse))
        .j(response -> persistAndNotify(response));
  }

  @Override // com.cyletec.UserSessionService
  public g.a.e0<String> getAccessToken() {
    // Chains the steps: the stored access token; the stored JWT, or "Not registered"; and the JWT
    // exchanged through getCachedLogin.
    return g.a.o.a((g.a.r<String>) emitter -> emitStoredVid(emitter))
        .a(g.a.e0.a((g.a.h0<String>) emitter -> emitDeviceId(emitter))
            .a((g.a.o0.o<String, g.a.e0<String>>) token -> getCachedLogin(token)));
  }

  @Override // com.cyletec.UserSessionService
  public void resetSession() {
    // Only the access token is dropped; the JWT stays, so a new token can be requested.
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
  public g.a.c_2 logout() {
    g.a.c_2 refreshTask;
    // The server call runs only when a rotation timestamp has been stored (nonzero).
    if (storage.getRotationTimestamp() != 0) {
      refreshTask = refreshSession();
    } else {
      refreshTask = g.a.c_2.h();
    }
    return refreshTask.d().a(tokenProvider.sync().d())
        .a(clearLocalState())
        .a(g.a.c_2.e(() -> notifyLogoutServer()));
  }
}
