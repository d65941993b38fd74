/*
 * Checks that CallEventBroadcaster, installed as the OkHttp client's EventListener, passes the end
 * of a call on to the listeners registered with it. One call to VibeBackendStandIn completes, its
 * body is read and the response closed, and this must give exactly one success with no failure or
 * cancel. A new backend is started for each test and closed after it.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;

import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Registered listeners hear how each call of a client that uses the broadcaster ends. */
@RunWith(RobolectricTestRunner.class)
public class CallEventBroadcasterTest {

    private VibeBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = VibeBackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void completedCallIsReportedAsSuccessOnly() throws Exception {
        List<String> events = new ArrayList<>();
        CallEventBroadcaster broadcaster = new CallEventBroadcaster();
        broadcaster.register(new ListenerRegistry.Listener() {
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onFailure(Exception cause) { events.add("failure"); }
            @Override public void onCancel() { events.add("cancel"); }
        });
        OkHttpClient client = new OkHttpClient.Builder().eventListener(broadcaster).build();

        try (Response response = client.newCall(new Request.Builder().url(backend.baseUrl() + "v1/things").build()).execute()) {
            // Reading the body to its end and closing the response lets OkHttp finish the call,
            // and only then are its end events sent.
            response.body().string();
        }

        // Comparing with a one-element list also rules out a second success and any extra failure
        // or cancel event.
        assertEquals(Collections.singletonList("success"), events);
    }
}
