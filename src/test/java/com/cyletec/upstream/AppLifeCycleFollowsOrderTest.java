/*
 * Drives the process lifecycle by hand and checks that the order state machine behind a started
 * rental keeps broadcasting elapsed-time ticks and polling the order only while the process is
 * started. setUp wires the client through UpstreamWiring against BookingBackendStandIn and counts
 * ORDER_MONITORING_TIME_UPDATED broadcasts in ticks, while polls counts GET requests on the
 * order's path in the backend's request log. The test starts the process, starts a rental and
 * waits for both signals, stops the process and checks that both counts stay flat, then starts it
 * again and waits for both to grow.
 */
package com.cyletec.upstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyletec.upstream.api.UpstreamSdkEvent;
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest;
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.model.UpstreamLocation;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AppLifeCycleController as the order state machine uses it: while the app is in the foreground the
 * machine follows the running rental (the elapsed-time ticker and the order polling at the booking
 * backend stand-in); in the background both stop; back in the foreground they resume.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifeCycleFollowsOrderTest {
    private BookingBackendStandIn backend;
    private UpstreamClientImpl client;
    /**
     * Atomic because the broadcast listener increments it while the test thread resets and reads
     * it.
     */
    private final AtomicInteger ticks = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.cyletec.Util.INSTANCE.setContext(app);
        backend = new BookingBackendStandIn();
        client = UpstreamWiring.client(app, backend.url());
        LocalBroadcastCenter.INSTANCE.register(this, UpstreamSdkEvent.ORDER_MONITORING_TIME_UPDATED.name(), (Object p) -> {
            ticks.incrementAndGet();
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        // LocalBroadcastCenter is a singleton, so the listener registered under this owner must be
        // removed or it would keep counting in later tests.
        LocalBroadcastCenter.INSTANCE.unregister(this);
        ((UpstreamOrderStateMachineImpl) client.getMachine()).stop();
        backend.stop();
    }

    /**
     * Up to 1000 rounds of check, idle and a 5 ms sleep, about 5 s; the final assertion checks the
     * condition once more after the loop.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The app's process comes to the foreground (ON_START) or goes to the background (ON_STOP). */
    private static void process(Lifecycle.Event event) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long polls(String orderId) {
        // Counts only reads of this order, e.g. a log line starting with "GET" and containing
        // "orders/" plus the id, so the start call itself is not counted.
        return backend.requests().stream().filter(r -> r.startsWith("GET") && r.contains("orders/" + orderId)).count();
    }

    @Test
    public void theRentalIsFollowedOnlyWhileTheAppIsInTheForeground() throws Exception {
        process(Lifecycle.Event.ON_START);
        AtomicReference<Object> started = new AtomicReference<>();
        client.startRental(new UpstreamStartRentalRequest.Builder("carsharing", "car-7")
                .location(new UpstreamLocation(47.37, 8.54)).build(), new CoreApiCallback<UpstreamStartRentalResponse>() {
            @Override public void onSuccess(UpstreamStartRentalResponse value) { started.set(value); }
            @Override public void onError(Throwable throwable) { started.set(throwable); }
        });
        // The machine picks up the order after startRental completes, so the test waits for the
        // machine rather than for the callback.
        until(() -> client.getMachine().getMonitoringOrder() != null);
        String orderId = client.getMachine().getMonitoringOrder().getOrderId();
        until(() -> ticks.get() > 0 && polls(orderId) > 0);

        process(Lifecycle.Event.ON_STOP);
        // The short sleep and idle let any tick or poll already in flight land before the baseline
        // is taken, so it is not counted against the background.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        ticks.set(0);
        long pollsInBackground = polls(orderId);
        // 1.5 s in the background with no new tick and no new poll is the evidence that both
        // stopped.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ticks.get());
        assertEquals(pollsInBackground, polls(orderId));

        process(Lifecycle.Event.ON_START);
        // Polls are compared with the background count, not zero, because earlier polls stay in
        // the log.
        until(() -> ticks.get() > 0 && polls(orderId) > pollsInBackground);
        // The same order is still monitored, so going to the background did not drop it.
        assertEquals(orderId, client.getMachine().getMonitoringOrder().getOrderId());
    }
}
