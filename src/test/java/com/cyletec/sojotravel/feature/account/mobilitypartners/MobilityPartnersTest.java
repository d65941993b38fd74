package com.cyletec.sojotravel.feature.account.mobilitypartners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderActivity;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.standin.BookingBackendStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The mobility partners screen and a partner's detail as the program opens them (the app graph
 * injects both): the partners the user opted in to are listed (the app's provider list), a tap opens
 * the partner's detail, which asks the booking backend (stand-in) for the user's payments with that
 * partner; with no partner opted in the list says it is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class MobilityPartnersTest {
    private static BookingBackendStandIn booking;
    private ActivityController<MobilityPartnersActivity> partners;
    private ActivityController<ProviderActivity> detail;

    @BeforeClass
    public static void startBooking() throws Exception {
        booking = new BookingBackendStandIn();
        VibeBackendStandIn.setting("booking_sbb_url_base", booking.url());
    }

    @AfterClass
    public static void stopBooking() {
        VibeBackendStandIn.clearSettings();
        booking.stop();
    }

    @After
    public void tearDown() {
        if (detail != null) {
            detail.pause().stop().destroy();
        }
        partners.pause().stop().destroy();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void anOptedInPartnerOpensItsDetailWithItsPayments() {
        Application app = RuntimeEnvironment.getApplication();
        CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).provideBookingPreferenceRepository()
                .setHasOptedIn("Car sharing", true);
        partners = Robolectric.buildActivity(MobilityPartnersActivity.class).setup();

        RecyclerView list = partners.get().findViewById(R.id.recycler_view_mobility_partner);
        SdkTestStart.await(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, partners.get().findViewById(R.id.text_empty_list).getVisibility());
        list.getChildAt(0).findViewById(R.id.nav_item_third_party).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProviderActivity.class.getName(), opened.getComponent().getClassName());
        detail = Robolectric.buildActivity(ProviderActivity.class, opened).setup();
        assertEquals("Car sharing", ((TextView) detail.get().findViewById(R.id.toolbar_title)).getText().toString());
        // the user has no payments with the partner yet
        SdkTestStart.await(() -> detail.get().findViewById(R.id.tv_no_payments).getVisibility() == View.VISIBLE);
        assertTrue(booking.requests().contains("GET /orders"));
    }

    @Test
    public void withNoPartnerOptedInTheListSaysItIsEmpty() {
        partners = Robolectric.buildActivity(MobilityPartnersActivity.class).setup();

        SdkTestStart.await(() -> partners.get().findViewById(R.id.text_empty_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, partners.get().findViewById(R.id.nav_eScooter_header).getVisibility());
    }
}
