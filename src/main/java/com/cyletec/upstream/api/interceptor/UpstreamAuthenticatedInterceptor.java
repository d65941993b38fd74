/*
 * Adds the stored access token to every outgoing request as both an "x-auth" header and a Bearer
 * "Authorization" header. When the server answers 401 or 403, it refreshes the token through the
 * login client and retries the request once. Refreshes run one at a time under a lock on this
 * interceptor. The token lives in the persistence store, which both the header builder and the
 * refresh read and write.
 */
package com.cyletec.upstream.api.interceptor;

import ch.sbb.auth.SwissPassLoginClient;

import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Interceptor used for setting the auth token to each request
 */
public final class UpstreamAuthenticatedInterceptor implements Interceptor {

  private static final String X_AUTHENTICATION = "x-auth";
  private static final String AUTHORIZATION = "Authorization";

  private final UpstreamPersistenceStore authenticationStore;
  /**
   * Wrapped in Lazy so the login client is only obtained when a refresh actually runs.
   */
  private final Lazy<SwissPassLoginClient> loginClient;

  public UpstreamAuthenticatedInterceptor(
      UpstreamPersistenceStore authenticationStore,
      Lazy<SwissPassLoginClient> loginClient) {
    this.authenticationStore = authenticationStore;
    this.loginClient = loginClient;
  }

  /**
   * The token is read from the store each time this runs, so a retry picks up whatever the refresh
   * stored, including an empty string.
   */
  private Request getRequestWithAuthHeader(Request request) {
    Request.Builder builder = request.newBuilder();

    // x-auth
    builder.addHeader(X_AUTHENTICATION, authenticationStore.getAccessToken());
    // Authorization
    builder.addHeader(AUTHORIZATION, "Bearer " + authenticationStore.getAccessToken());

    return builder.build();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    final Request request = chain.request();
    Request sentRequest = getRequestWithAuthHeader(request);
    Response response = chain.proceed(sentRequest);

    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
      // Remembers which token this request used, so it can be compared with the store after taking
      // the lock.
      String sentXAuth = sentRequest.header(X_AUTHENTICATION);
      synchronized (this) {
        // Only refresh if no other request has refreshed the token in the meantime
        if (Objects.equals(authenticationStore.getAccessToken(), sentXAuth)) {
          try {
            // Blocks the network thread until the refresh callback completes or fails, so the
            // retry below sees the new token.
            refreshSwissPassToken().subscribeOn(Schedulers.io()).blockingAwait();
          } catch (IllegalStateException e) {
            Timber.e(e, "Error");
          }
        }
        // The failed response must be closed before proceeding again, otherwise OkHttp leaks its
        // connection.
        response.close();
        // Retries exactly once, and its response is returned whatever its code.
        response = chain.proceed(getRequestWithAuthHeader(request));
      }
    }

    return response;
  }

  /**
   * When result.getCode() is 0, result.getToken() is stored as the access token, with null stored as an empty
   * string. 30002 broadcasts SWISS_PASS_SESSION_EXPIRED and fails; any other value fails with a
   * bare Throwable.
   */
  public Completable refreshSwissPassToken() {
    return Completable.create(emitter -> {
      try {
        loginClient.get().requestToken(true,
            result -> {
              switch (result.getCode()) {
                case 0: {
                  String token = result.getToken();
                  authenticationStore.setAccessToken(token != null ? token : "");
                  emitter.onComplete();
                  break;
                }
                case 30002: {
                  LocalBroadcastCenter.INSTANCE.broadcast("SWISS_PASS_SESSION_EXPIRED");
                  emitter.onError(
                      new IllegalArgumentException("Invalid token"));
                  break;
                }
                default: {
                  emitter.onError(new Throwable());
                }
              }
            });
      } catch (IllegalStateException e) {
        // Only a synchronous IllegalStateException from requestToken is turned into an error here;
        // the callback reports every other outcome.
        emitter.onError(e);
      }
    });
  }
}
