/*
 * Tests ProfileRepo over a real Retrofit client that talks HTTP to a JDK HttpServer on a free
 * loopback port. The handler stores the method and body of the latest request in lastBody and
 * answers with the status and reply fields, which each test sets before calling the repo. Those
 * fields are volatile because the handler runs on the server's threads. setUp builds the server
 * and the client before each test, and tearDown stops the server.
 */
package com.cyletec.core.vibeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyletec.core.vibeclient.profile.api.ProfileApi;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;
import com.cyletec.core.vibeclient.profile.repo.ProfileRepo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The profile client's preferences against a small local preferences service.
 */
public class ProfileRepoTest {
    private HttpServer server;
    private ProfileRepo repo;
    private final AtomicReference<String> lastBody = new AtomicReference<>();
    /**
     * The status and body the handler sends next; by default, an empty 200 reply.
     */
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path under /v1/preferences/ lands here, listing and storing alike.
        server.createContext("/v1/preferences/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // Stored as the method, a space and the body, e.g. "POST {...}", so a test can
                // check both.
                lastBody.set(exchange.getRequestMethod() + " " + body.toString(StandardCharsets.UTF_8.name()));
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given here must equal the number of bytes written below.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // built as RetrofitClientProvider.provideRetrofit builds the app's clients
        ProfileApi api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ProfileApi.class);
        repo = new ProfileRepo(api);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void preferenceIsStoredAndListed() {
        reply = "{\"success\":true,\"data\":[{\"preferenceKey\":\"email\",\"preferenceValue\":\"a@b.ch\"}]}";

        // blockingGet waits for the call, which runs on the io scheduler.
        repo.setPreference("email", "a@b.ch").blockingGet();
        String sent = lastBody.get();
        assertTrue(sent, sent.startsWith("POST "));
        // substring(5) drops "POST " and leaves only the JSON body.
        JsonObject body = new Gson().fromJson(sent.substring(5), JsonObject.class);
        assertEquals("email", body.get("preferenceKey").getAsString());
        assertEquals("a@b.ch", body.get("preferenceValue").getAsString());

        // The listing is answered from the same reply, so it holds exactly the entry just stored.
        List<ProfilePreference> preferences = repo.getPreferences().blockingGet();
        assertEquals(1, preferences.size());
        assertEquals("email", preferences.get(0).getKey());
        assertEquals("a@b.ch", preferences.get(0).getValue());
    }

    @Test
    public void serverErrorFailsTheCall() {
        status = 500;
        reply = "{\"success\":false,\"error\":\"down\"}";

        // ignoreElement turns the Single into a Completable, whose blockingGet returns the error
        // instead of throwing it.
        Throwable error = repo.getPreferences().ignoreElement().blockingGet();
        assertTrue(String.valueOf(error), error instanceof HttpException);
        // Retrofit raises HttpException for the non-2xx status, keeping its code.
        assertEquals(500, ((HttpException) error).code());
    }
}
