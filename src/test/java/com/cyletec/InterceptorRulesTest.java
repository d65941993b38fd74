/*
 * Exercises ApiKeyInterceptor, BaseUrlInterceptor and AuthInterceptor in OkHttp clients against
 * VibeBackendStandIn. setUp wires the state they share: a SettingsStore and a
 * CommonConfigRepository over one MemoryStores, the repository fetching config through a Retrofit
 * ConfigApi aimed at the backend, and a ConnectivityMonitor. The tests check where a request to a
 * placeholder host is sent and which headers it carries. They also check which requests are
 * answered locally without reaching the backend, and which answers lead to a single retry: a 502
 * is simply sent again, while a 401 resets the session and retries with a new token.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cyletec.internal.SettingsStore;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The request interceptors against the backend stand-in: requests to a "*_url_base" host are
 * moved to the base url the config names and signed with the app id and API key; a host the
 * config does not know never reaches the network.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptorRulesTest {

    private VibeBackendStandIn backend;
    private CommonConfigRepository session;
    private ConnectivityMonitor monitor;
    private SettingsStore settings;

    @Before
    public void setUp() throws Exception {
        backend = VibeBackendStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        // The same MemoryStores instance is handed to both SettingsStore and
        // CommonConfigRepository.
        ServiceFactory stores = new MemoryStores();
        settings = new SettingsStore(context, stores);
        // Config is fetched from the same backend, so its requests appear in backend.received()
        // under /config/, which the second test allows for.
        ConfigApi configApi = new Retrofit.Builder()
                .baseUrl(backend.baseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ConfigApi.class);
        session = new CommonConfigRepository(context, stores, configApi, settings);
        monitor = new ConnectivityMonitor(context);
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void signedRequestIsMovedToTheConfiguredBaseUrl() throws Exception {
        // Application interceptors run in the order added, so ApiKeyInterceptor sees the request
        // first and wraps BaseUrlInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiKeyInterceptor(settings, monitor, session))
                .addInterceptor(new BaseUrlInterceptor(session, monitor))
                .build();

        // profile_url_base does not resolve; the request reaches the backend only because
        // BaseUrlInterceptor replaces it with the base url from the config, and the backend
        // answers the unknown path with 404.
        try (Response response = client.newCall(new Request.Builder().url("http://profile_url_base/v1/things").build()).execute()) {
            assertEquals(404, response.code());
        }

        // The last entry is used because config requests may have been recorded before the request
        // under test.
        List<VibeBackendStandIn.Received> received = backend.received();
        VibeBackendStandIn.Received last = received.get(received.size() - 1);
        assertEquals("/v1/things", last.path);
        assertEquals(settings.getApiKey(), last.header("X-Vibe-API-Key"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), last.header("X-Vibe-App-Id"));
        // The client id is expected as "client-" plus the API key, so a key k1 gives client-k1.
        assertEquals("client-" + settings.getApiKey(), last.header("X-Vibe-Client-ID"));
        assertTrue(last.header("User-Agent").startsWith("Axon Vibe client-"));
    }

    @Test
    public void unknownBaseUrlIsAnsweredLocally() throws Exception {
        OkHttpClient signed = new OkHttpClient.Builder()
                .addInterceptor(new ApiKeyInterceptor(settings, monitor, session))
                .addInterceptor(new BaseUrlInterceptor(session, monitor))
                .build();
        // This client has no ApiKeyInterceptor, so the answer of BaseUrlInterceptor on its own can
        // be seen.
        OkHttpClient unsigned = new OkHttpClient.Builder()
                .addInterceptor(new BaseUrlInterceptor(session, monitor))
                .build();
        Request request = new Request.Builder().url("http://nowhere_url_base/v1/things").build();

        // ApiKeyInterceptor wraps BaseUrlInterceptor here, so its 401 with
        // appAuthenticationNotConfigured is the answer the caller gets.
        try (Response response = signed.newCall(request).execute()) {
            assertEquals(401, response.code());
            assertTrue(response.message().startsWith("appAuthenticationNotConfigured"));
        }
        try (Response response = unsigned.newCall(request).execute()) {
            assertEquals(503, response.code());
            assertEquals("base url unknown", response.message());
        }
        // Only config lookups may reach the backend; any other path would mean a request to the
        // unknown host went out.
        for (VibeBackendStandIn.Received r : backend.received()) {
            assertTrue(r.path, r.path.startsWith("/config/"));
        }
    }

    @Test
    public void requestWithoutTokenIsRefusedLocallyAndTheSessionReset() throws Exception {
        // A one-element array lets the lambda change the count, because captured locals must be
        // effectively final.
        int[] resets = {0};
        // A dynamic proxy answers isRegistered with false, counts resetSession calls and returns
        // null for every other method.
        UserSessionService notRegistered = (UserSessionService) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{UserSessionService.class}, (proxy, method, args) -> {
                    if ("isRegistered".equals(method.getName())) {
                        return false;
                    }
                    if ("resetSession".equals(method.getName())) {
                        resets[0]++;
                    }
                    return null;
                });
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(notRegistered))
                .build();

        // AuthInterceptor must answer with 401 itself; the empty received list below shows the
        // request never went out, and the session is reset exactly once.
        try (Response response = client.newCall(new Request.Builder().url(backend.baseUrl() + "v1/profile").build()).execute()) {
            assertEquals(401, response.code());
            assertEquals("not registered", response.message());
        }
        assertEquals(1, resets[0]);
        assertTrue(backend.received().isEmpty());
    }

    @Test
    public void badGatewayIsRetriedOnce() throws Exception {
        int[] sent = {0};
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiKeyInterceptor(settings, monitor, session))
                .addInterceptor(new BaseUrlInterceptor(session, monitor))
                .addNetworkInterceptor(chain -> {
                    // Network interceptors see each real send, so sent counts transmissions,
                    // retries included.
                    Response response = chain.proceed(chain.request());
                    // The prefix ++ counts the send before comparing, so only the first response
                    // is turned into 502 and the second is passed through.
                    return ++sent[0] == 1 ? response.newBuilder().code(502).build() : response;
                })
                .build();

        try (Response response = client.newCall(new Request.Builder().url("http://profile_url_base/v1/things").build()).execute()) {
            // The 404 is the backend's real answer to the retried request.
            assertEquals(404, response.code());
        }
        // Two sends means exactly one retry, with no further attempts.
        assertEquals(2, sent[0]);
    }

    @Test
    public void unauthorizedAnswerResetsTheSessionAndRetriesOnce() throws Exception {
        int[] resets = {0};
        // The proxy reports a registered user and gives token-0 before any reset and token-1 after
        // the first one, so the token on the last request shows whether it was fetched again.
        UserSessionService registered = (UserSessionService) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{UserSessionService.class}, (proxy, method, args) -> {
                    if ("isRegistered".equals(method.getName())) {
                        return true;
                    }
                    if ("getAccessToken".equals(method.getName())) {
                        return io.reactivex.Single.just("token-" + resets[0]);
                    }
                    if ("resetSession".equals(method.getName())) {
                        resets[0]++;
                    }
                    return null;
                });
        int[] sent = {0};
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(registered))
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // Only the first response becomes 401; the retry gets the backend's own
                    // answer.
                    return ++sent[0] == 1 ? response.newBuilder().code(401).build() : response;
                })
                .build();

        // The response is closed unread; only the send count, the reset count and the recorded
        // headers are checked.
        client.newCall(new Request.Builder().url(backend.baseUrl() + "v1/profile").build()).execute().close();
        assertEquals(2, sent[0]);
        assertEquals(1, resets[0]);
        List<VibeBackendStandIn.Received> received = backend.received();
        // Bearer token-1 on the last request means the retry used a token fetched after
        // resetSession, not the one from the first attempt.
        assertEquals("Bearer token-1", received.get(received.size() - 1).header("Authorization"));
    }
}
