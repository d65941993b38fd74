/*
 * Tests StopClientImpl end to end. A JDK HttpServer on loopback answers /v1/routes/stops with two
 * stops and records the query string. A Retrofit StopApi pointed at that server backs the StopRepo
 * the client gets from its lambda. getStops reports through a CoreApiCallback that fills two
 * references. The test sleeps and idles the main looper in a loop until a result or an error
 * arrives, then checks the parsed stops and the parameters the server received.
 */
package com.cyletec.core.vibeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyletec.core.vibeclient.stop.StopClientImpl;
import com.cyletec.core.vibeclient.stop.api.StopApi;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.StopRequest;
import com.cyletec.core.vibeclient.stop.repo.StopRepo;
import com.cyletec.utils.api.CoreApiCallback;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The stop client asks a small local stop service for the stops in a map area and reports them
 * through its callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class StopClientTest {
    private HttpServer server;
    /**
     * Query string of the latest request; the server's thread sets it and the test thread reads
     * it.
     */
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/routes/stops", exchange -> {
            // Kept raw so each parameter can be looked for regardless of order.
            query.set(exchange.getRequestURI().getQuery());
            byte[] bytes = ("{\"success\":true,\"data\":[{\"id\":\"8503000\",\"name\":\"Zürich HB\"},"
                    + "{\"id\":\"8503003\",\"name\":\"Zürich Stadelhofen\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length must match the bytes written after it.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void stopsOfAnAreaReachTheCallback() throws Exception {
        StopApi api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(StopApi.class);
        // The lambda hands the client a new StopRepo over the local API.
        StopClientImpl client = new StopClientImpl(() -> new StopRepo(api));
        // The first corner is sent as ne and the second as sw, as the final assertion checks; 2
        // becomes limit and "train" becomes type.
        StopRequest request = new StopRequest.Builder("47.4,8.6", "47.3,8.5").setLimitResult(2).ofMots("train").build();
        AtomicReference<List<Stop>> stops = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        client.getStops(request, new CoreApiCallback<List<Stop>>() {
            @Override
            public void onSuccess(List<Stop> result) {
                stops.set(result);
            }

            @Override
            public void onError(Throwable throwable) {
                error.set(throwable);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so that
        // a callback posted there can run.
        for (int i = 0; i < 500 && stops.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(error.get());
        // Two stops, in the order the server listed them.
        assertEquals(2, stops.get().size());
        assertEquals("Zürich HB", stops.get().get(0).getName());
        String sent = query.get();
        // The message shows the whole query when a parameter is missing.
        assertTrue(sent, sent.contains("ne=47.4,8.6") && sent.contains("sw=47.3,8.5")
                && sent.contains("limit=2") && sent.contains("type=train"));
    }
}
