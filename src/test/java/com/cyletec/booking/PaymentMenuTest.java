/*
 * Drives PaymentMenuViewModel over a PaymentRepository connected to BookingBackendStandIn. Cards
 * are created through the menu, the menu's list is polled until it reaches the expected size, and
 * then the backend's view through the repository is read back to compare the default. Each test
 * builds its own graph and backend and closes them in tearDown.
 */
package com.cyletec.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.booking.feature.payment.PaymentMenuViewModel;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.upstream.UpstreamWiring;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.impls.ApiResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment menu's view model as the booking graph builds it (PaymentRepository over the upstream
 * client and the core graph's booking preferences), against the booking backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMenuTest {
    private CoreGraphStart start;
    private BookingBackendStandIn backend;
    private PaymentRepository repository;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start = new CoreGraphStart();
        backend = new BookingBackendStandIn();
        repository = new PaymentRepository(UpstreamWiring.client(app, backend.url()),
                start.component.provideBookingPreferenceRepository());
    }

    @After
    public void tearDown() {
        backend.stop();
        start.close();
    }

    private static UpstreamPaymentOption card(String alias) {
        // The alias also ends the masked number, so "a" gives "4242 xxxx xxxx a"; no card is
        // marked default when it is created.
        return new UpstreamPaymentOption(alias, "4242 xxxx xxxx " + alias, "VIS", 2030, 12, false);
    }

    /**
     * Polls until the menu's LiveData holds a Success with exactly size cards, then returns that
     * list; a Success of any other size keeps the wait going.
     */
    private static List<UpstreamPaymentOption> await(PaymentMenuViewModel menu, int size) {
        SdkTestStart.await(() -> menu.getPaymentMethods().getValue() instanceof ApiResult.Success
                && ((ApiResult.Success<List<UpstreamPaymentOption>>) menu.getPaymentMethods().getValue()).getData().size() == size);
        return ((ApiResult.Success<List<UpstreamPaymentOption>>) menu.getPaymentMethods().getValue()).getData();
    }

    private List<UpstreamPaymentOption> stored() {
        return MobilityReservationTest.get(repository.getAllPaymentMethods());
    }

    @Test
    public void addedCardsBecomeTheDefaultAndTheUserPicksAnother() {
        PaymentMenuViewModel menu = new PaymentMenuViewModel(repository);
        menu.createNewPaymentMethod(card("a"));
        await(menu, 1);
        menu.createNewPaymentMethod(card("b"));
        List<UpstreamPaymentOption> shown = await(menu, 2);
        // After the second card is added, the first card in the menu's list is no longer default
        // and the menu's default is b.
        assertFalse(shown.get(0).isDefaultPaymentMethod());
        assertEquals("b", menu.getDefaultPaymentMethod().getAliasCC());
        // the backend keeps both; the default is the last card added
        List<UpstreamPaymentOption> atBackend = stored();
        assertEquals(2, atBackend.size());
        // The repository's own default, read from the backend side, agrees with the menu and is b.
        assertEquals("b", MobilityReservationTest.get(repository.getDefaultPaymentMethod()).getValue().getAliasCC());

        // The menu's default is checked right after the call without waiting, so
        // setDefaultPaymentMethod must update it at once.
        menu.setDefaultPaymentMethod(shown.get(0));
        assertEquals("a", menu.getDefaultPaymentMethod().getAliasCC());
        // At the backend only card a carries the default mark; b lost it.
        for (UpstreamPaymentOption option : stored()) {
            assertEquals(option.getAliasCC().equals("a"), option.isDefaultPaymentMethod());
        }
    }
}
