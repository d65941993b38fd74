/*
 * Attaches a bearer token from the user session to each outgoing OkHttp request. If the request
 * gets a 401, it resets the session and sends the request one more time. When no token can be
 * obtained, a local 401 response is returned instead of calling the server, so the same
 * reset-and-retry path covers both cases.
 */
package com.cyletec;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AuthInterceptor implements Interceptor {

    private static final String TAG = "g0";

    private final UserSessionService session;

    public AuthInterceptor(UserSessionService session) {
        this.session = session;
    }

    /**
     * The token is fetched only when the session is registered, and the call blocks until
     * getAccessToken emits. An IllegalStateException from that call is swallowed and leaves the
     * token null.
     */
    private Response proceedWithToken(Chain chain, Request request) throws IOException {
        String accessToken = null;
        if (session.isRegistered()) {
            try {
                accessToken = session.getAccessToken().blockingGet();
            } catch (IllegalStateException e) {
                /* no-op */
            }
        }
        if (accessToken != null) {
            final Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Authorization", String.format(Locale.ROOT, "Bearer %s", accessToken));
            return chain.proceed(requestBuilder.build());
        } else {
            // The synthetic 401 has an empty text/plain body and never reaches the network, so
            // intercept treats it like a server rejection.
            return new Response.Builder().request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .message("not registered")
                    .body(ResponseBody.create(new byte[0], MediaType.parse("text/plain")))
                    .build();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response = proceedWithToken(chain, request);
        // Closing the first response releases its body before a second request goes through the
        // chain.
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            response.close();
            // refresh session
            session.resetSession();
            // The retry happens only once, and its result is returned even if it is another 401.
            return proceedWithToken(chain, request);
        } else {
            return response;
        }
    }
}
