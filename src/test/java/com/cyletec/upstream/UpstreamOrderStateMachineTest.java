/*
 * Wires a real UpstreamOrderStateMachineImpl with an AppLifeCycleController, an EventTaskManager
 * and the same UpstreamRepo into UpstreamClientImpl against BookingBackendStandIn. It then checks
 * that the machine's reservations and monitoring order track what the client does at the backend.
 * The single test creates a reservation, starts and ends a rental, and deletes the reservation,
 * waiting after each step until the machine reflects it, while recording the monitoring start and
 * cancel broadcasts in order. call turns each callback API into a returned value, and until idles
 * the main looper while polling a condition.
 */
package com.cyletec.upstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyletec.Util;
import com.cyletec.upstream.api.MobilityApi;
import com.cyletec.upstream.api.UpstreamApi;
import com.cyletec.upstream.api.UpstreamSdkEvent;
import com.cyletec.upstream.api.data.request.MobilityReservationRequest;
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest;
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest;
import com.cyletec.upstream.api.data.response.MobilityReservationResponse;
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse;
import com.cyletec.upstream.applifecycle.AppLifeCycleController;
import com.cyletec.upstream.machine.EventTaskManager;
import com.cyletec.upstream.machine.UpstreamOrderStateMachine;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.model.MobilityTransmission;
import com.cyletec.upstream.model.UpstreamLocation;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.repo.LocalDataProvider;
import com.cyletec.upstream.repo.MobilityRepo;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.cyletec.upstream.repo.UpstreamRepo;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order state machine, wired as DaggerCoreComponent wires it, following the user's orders at the
 * booking backend stand-in as the client changes them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpstreamOrderStateMachineTest {
    private BookingBackendStandIn backend;
    private UpstreamOrderStateMachine machine;
    private UpstreamClientImpl client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Util.INSTANCE.setContext(app);
        backend = new BookingBackendStandIn();
        UpstreamPersistenceStore store = new UpstreamPersistenceStore(app);
        Retrofit retrofit = UpstreamWiring.retrofit(store, backend.url());
        UpstreamRepo repo = new UpstreamRepo(new LocalDataProvider(app), retrofit.create(UpstreamApi.class));
        // The machine and the client share one repo, so the machine reads orders from the same
        // backend the client writes to.
        machine = new UpstreamOrderStateMachineImpl(app, new AppLifeCycleController(), new EventTaskManager(repo), repo);
        // The machine is passed into the client; the mobility API shares the same Retrofit
        // instance and base URL.
        client = new UpstreamClientImpl(repo, new MobilityRepo(retrofit.create(MobilityApi.class)), store, machine);
    }

    @After
    public void tearDown() {
        ((UpstreamOrderStateMachineImpl) machine).stop();
        backend.stop();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // About 5 s at most: 1000 rounds of idle, check and a 5 ms sleep, with the looper idled
        // before each check so posted results land first.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The lambda gets a callback that stores the success value or the error, until waits for it,
     * and an error becomes an AssertionError carrying the cause; a null success would never end
     * the wait, since null means no answer yet.
     */
    private static <T> T call(java.util.function.Consumer<CoreApiCallback<T>> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new CoreApiCallback<T>() {
            @Override public void onSuccess(T t) { result.set(t); }
            @Override public void onError(Throwable throwable) { result.set(throwable); }
        });
        until(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    @Test
    public void theMachineFollowsTheRentalAndTheReservations() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        for (UpstreamSdkEvent event : new UpstreamSdkEvent[]{UpstreamSdkEvent.ORDER_MONITORING_STARTED,
                UpstreamSdkEvent.ORDER_MONITORING_CANCELLED}) {
            // Each listener records the event name and id, so the order of monitoring start and
            // cancel can be checked.
            LocalBroadcastCenter.INSTANCE.register(this, event.name(), (Object id) -> {
                seen.add(event.name() + " " + id);
                return Unit.INSTANCE;
            });
        }

        // The reservation begins three hours from now, written as an ISO-8601 instant, so it is
        // still in the future when the machine lists it.
        String start = Instant.now().plus(3, ChronoUnit.HOURS).toString();
        MobilityReservationResponse reservation = this.<MobilityReservationResponse>call(cb -> client.createReservation(
                new MobilityReservationRequest("111", "alias-1", start, null, "compact", "station-1", null,
                        MobilityTransmission.MANUAL), cb));
        // The machine learns of the reservation on its own schedule; waiting for size 1 also shows
        // it holds it only once.
        until(() -> machine.getReservations().size() == 1);
        assertEquals(reservation.getOrderId(), machine.getReservations().get(0).getOrderId());

        String rental = this.<UpstreamStartRentalResponse>call(cb -> client.startRental(
                new UpstreamStartRentalRequest.Builder("carsharing", "car-3").location(new UpstreamLocation(47.37, 8.54)).build(),
                cb)).getOrderId();
        until(() -> machine.getMonitoringOrder() != null);
        assertEquals(rental, machine.getMonitoringOrder().getOrderId());

        this.<UpstreamOrder>call(cb -> client.endRental(rental, new UpstreamEndRentalRequest(new UpstreamLocation(47.38, 8.54)), cb));
        // Ending the rental must clear the monitoring order and fire the cancelled event with the
        // same id.
        until(() -> machine.getMonitoringOrder() == null);
        assertEquals(List.of("ORDER_MONITORING_STARTED " + rental, "ORDER_MONITORING_CANCELLED " + rental), seen);

        AtomicReference<Boolean> cancelled = new AtomicReference<>();
        client.deleteReservation(reservation.getOrderId(), new com.cyletec.utils.api.CoreVoidApiCallback() {
            @Override public void onSuccess() { cancelled.set(true); }
            @Override public void onError(Throwable throwable) { cancelled.set(false); }
        });
        // Both the callback and the machine's list are awaited, since the delete's success and the
        // machine dropping the reservation arrive separately.
        until(() -> cancelled.get() != null && machine.getReservations().isEmpty());
        assertEquals(true, cancelled.get());
        // Deleting the reservation leaves no monitoring order behind.
        assertNull(machine.getMonitoringOrder());
    }
}
