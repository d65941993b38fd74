/*
 * Points each outgoing OkHttp request at a base URL that the client session stores for the
 * request's own host, and adds client and device headers. intercept looks up that base URL,
 * logging out once and reading it again when the session is not logged in or has no value. If
 * there is still no value, it answers with a local 503 response. Otherwise it sends the request
 * rebuilt by resolveBaseUrl and withHeaders, and on a 502 or 504 it logs out, looks up the base
 * URL again and retries once. The user agent is cached in a field once a client id exists.
 */
package com.cyletec;

import android.os.Build;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseUrlInterceptor implements Interceptor {
    private static final String TAG = "h0";
    /**
     * Shared by every instance and guarded by synchronizing on it in computeScale, because
     * DecimalFormat is not thread safe. The pattern ".##" keeps at most two fraction digits and
     * forces no integer digit: 2.625 gives "2.62" under the default half-even rounding, and 0.5
     * gives ".5".
     */
    private static final DecimalFormat scaleFormat = new DecimalFormat(".##");
    /**
     * Stays null until a request is made while a client id is known. From then on every request
     * reuses this value, so later network type changes no longer show in it.
     */
    private String userAgent;
    private final ClientSession clientSession;
    private final ConnectivityMonitor connectivityMonitor;

    public BaseUrlInterceptor(ClientSession clientSession, ConnectivityMonitor connectivityMonitor) {
        this.clientSession = clientSession;
        this.connectivityMonitor = connectivityMonitor;
    }

    private String computeScale() {
        // On API 24 and up this is the stable device density divided by the 160 dpi baseline, so
        // 420 dpi gives 2.625. Older devices get a fixed fallback value.
        float f = Build.VERSION.SDK_INT >= 24 ? DisplayMetrics.DENSITY_DEVICE_STABLE / 160.0F : 0.00625f;
        synchronized (scaleFormat) {
            return scaleFormat.format(f);
        }
    }

    private Request withHeaders(Request request, HttpUrl httpUrl) {
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.url(httpUrl);
        String clientId = this.clientSession.getClientId();
        // A null client id adds no X-Vibe-Client-ID header.
        if (clientId != null) {
            newBuilder.addHeader("X-Vibe-Client-ID", clientId);
        }
        String agent;
        if (this.userAgent == null) {
            String currentClientId = this.clientSession.getClientId();
            // A null client id is formatted as the text "null"; only an agent built with a real id
            // is cached below.
            agent = String.format(Locale.ROOT, "Axon Vibe %s/%s(%s) (%s %s; Android %s; Scale/%s) %s/%s", currentClientId, "16.3.2", Integer.valueOf(6024), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, computeScale(), this.connectivityMonitor.getNetworkType(), this.connectivityMonitor.getNetworkSubtype());
            // Only cache the user agent once a client id is known
            if (currentClientId != null) {
                this.userAgent = agent;
            }
        } else {
            agent = this.userAgent;
        }
        // addHeader appends rather than replaces, so headers of the same name already on the
        // incoming request are kept alongside these. Accept-Language carries only the language
        // code, such as "en".
        return newBuilder.addHeader("User-Agent", agent).addHeader("X-VibeSDK-Version", "16.3.2").addHeader("X-VibeSDK-Build", Integer.toString(6024)).addHeader("Accept-Language", Locale.getDefault().getLanguage()).addHeader("X-Vibe-TimeZone", TimeZone.getDefault().getID()).build();
    }

    /**
     * Keeps the scheme, host, port and path of the base URL and takes the user info, query and
     * fragment from the request URL. It then appends the request's path segments. With a base path
     * of /v2/ and a request path of /items/5, OkHttp replaces the trailing empty segment, giving
     * /v2/items/5. A request path of just "/" has one empty segment, so the check below skips it
     * and the base path is used unchanged.
     */
    HttpUrl resolveBaseUrl(HttpUrl httpUrl, String baseUrl) {
        HttpUrl baseHttpUrl;
        // On the first attempt this IllegalArgumentException is not caught in intercept, so it
        // propagates out of the chain. During the retry it is caught and the first response is
        // kept.
        if (baseUrl == null || (baseHttpUrl = HttpUrl.parse(baseUrl)) == null) {
            throw new IllegalArgumentException("Base url for request is missing or corrupt");
        }
        HttpUrl.Builder newBuilder = baseHttpUrl.newBuilder()
                .encodedUsername(httpUrl.encodedUsername())
                .encodedPassword(httpUrl.encodedPassword())
                .encodedQuery(httpUrl.encodedQuery())
                .encodedFragment(httpUrl.encodedFragment());
        if (httpUrl.pathSegments().size() > 0 && httpUrl.pathSegments().get(0).length() > 0) {
            for (String segment : httpUrl.pathSegments()) {
                newBuilder.addPathSegment(segment);
            }
        }
        return newBuilder.build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        String baseUrl;
        // The second read after logout happens even when logout fails, because that failure is
        // ignored.
        if (!this.clientSession.isLoggedIn() || (baseUrl = this.clientSession.observeSetting(host).blockingGet()) == null) {
            try {
                this.clientSession.logout().blockingAwait();
            } catch (Exception ignored) {
            }
            baseUrl = this.clientSession.observeSetting(host).blockingGet();
        }
        if (baseUrl == null) {
            request.url().host();
            // No network call is made; the caller receives an ordinary 503 response with an empty
            // text/plain body instead of an exception.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(HttpURLConnection.HTTP_UNAVAILABLE).message("base url unknown").body(ResponseBody.create(new byte[0], MediaType.parse("text/plain"))).build();
        }
        Response proceed = chain.proceed(withHeaders(request, resolveBaseUrl(request.url(), baseUrl)));
        // Retried only once. Any exception during the retry leaves the first response as the
        // result, with its body closed if the retry was already sent.
        if (502 == proceed.code() || 504 == proceed.code()) {
            try {
                this.clientSession.logout().blockingAwait();
                // A null base URL here makes resolveBaseUrl throw before the first response is
                // closed, so that response is returned still open.
                baseUrl = this.clientSession.observeSetting(request.url().host()).blockingGet();
                Request retry = withHeaders(request, resolveBaseUrl(request.url(), baseUrl));
                proceed.close();
                proceed = chain.proceed(retry);
            } catch (Exception ignored) {
            }
        }
        return proceed;
    }
}
