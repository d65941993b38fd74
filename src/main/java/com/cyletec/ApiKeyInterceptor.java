/*
 * Adds an app id header and an API key header to each outgoing OkHttp request, or answers the
 * request locally with a 401 that never reaches the network. A null key ends the call first. Next
 * the request's host is looked up through the session and the thread blocks for the result; a null
 * result also yields a local 401. Only when both checks pass are the headers attached and the
 * chain continued.
 */
package com.cyletec;

import com.cyletec.internal.SettingsStore;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiKeyInterceptor implements Interceptor {

    //region members

    private final SettingsStore apiKeyProvider;
    private final ConnectivityMonitor appIdProvider;
    private final ClientSession environmentConfig;

    //endregion members

    //region ctor

    public ApiKeyInterceptor(SettingsStore apiKeyProvider,
            ConnectivityMonitor appIdProvider,
            ClientSession environmentConfig
    ) {
        this.apiKeyProvider = apiKeyProvider;
        this.appIdProvider = appIdProvider;
        this.environmentConfig = environmentConfig;
    }

    //endregion ctor

    //region interceptor

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        String apiKey = this.apiKeyProvider.getApiKey();

        if (apiKey == null) {
            // A built response with an empty plain-text body is returned instead of calling
            // chain.proceed, so nothing is sent.
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .message("no api key provided")
                    .body(ResponseBody.create(new byte[0], MediaType.parse("text/plain")))
                    .build();
        }
        // blockingGet holds the interceptor's thread until the per-host lookup yields.
        if (environmentConfig.observeSetting(request.url()
                .host()).blockingGet() == null) {
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .message("appAuthenticationNotConfigured - accessing endpoint without authentication not supported by environment configuration: Please contact your account manager for assistance")
                    .body(ResponseBody.create(new byte[0], MediaType.parse("text/plain")))
                    .build();
        }
        String appId = appIdProvider.getAppId();
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so any values already on the request stay beside
        // these.
        builder.addHeader("X-Vibe-App-Id", appId);
        builder.addHeader("X-Vibe-API-Key", apiKey);

        return chain.proceed(builder.build());
    }

    //endregion interceptor
}
