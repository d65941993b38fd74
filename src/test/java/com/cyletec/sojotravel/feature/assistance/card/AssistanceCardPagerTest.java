/*
 * Attaches the real card host fragment to a DebugActivity under Robolectric, starts an assisted
 * train journey through AssistedJourney, and then reads the pages of the fragment's ViewPager. The
 * test polls until the adapter has pages, then forces a measure and layout pass so the page
 * fragments can be read. The backend kept by StartTestApplication is closed after each test.
 */
package com.cyletec.sojotravel.feature.assistance.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyletec.assistance.AssistedJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment;
import com.cyletec.sojotravel.feature.debug.DebugActivity;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The assistance card pager as the program runs it (the app graph injects the host and its
 * pages): for a journey in progress it shows a card for the step the user is on and the arrival
 * card, which tells the walk to the destination and the arrival time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class AssistanceCardPagerTest {

    // The backend is read by reflection from StartTestApplication's static field "backend", and
    // the cast requires that field to hold a VibeBackendStandIn.
    @After
    public void tearDown() {
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }


    @Test
    public void journeyInProgressShowsTheStepCardAndTheArrivalCard() throws Exception {
        DebugActivity host = Robolectric.buildActivity(DebugActivity.class).setup().get();
        CardHostFragment cards = new CardHostFragment();
        // commitNow runs the transaction at once, and setup() has already taken the activity to
        // resumed, so the fragment has a view when requireView() is called below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        // The same instant is used as the journey's time and as the assistance start.
        long now = System.currentTimeMillis();
        AssistedJourney.assistedOnTrain(AssistedJourney.journey("j-cards", "Office", now), now);

        ViewPager pager = cards.requireView().findViewById(R.id.vp_content);
        // Runs at most 100 rounds of a 20 ms sleep plus draining the main looper, about two
        // seconds in all, and stops as soon as the adapter exists with at least one page. The
        // sleep gives work on other threads time to post to the main looper. If the pages never
        // arrive, the count assertion below fails.
        for (int i = 0; i < 100 && (pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = host.getWindow().getDecorView();
        // Robolectric does not lay out the window on its own, so the decor view is measured and
        // laid out here at an exact 1080 by 1920. The page fragments read below need this pass to
        // have views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Runs whatever the layout pass posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        PagerAdapter pages = pager.getAdapter();
        assertEquals(2, pages.getCount());
        // The cast is needed because getItem is declared on FragmentStatePagerAdapter and not on
        // PagerAdapter. Page 0 must be the step card and page 1 the last card.
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) pages).getItem(0) instanceof CardFragment);
        LastCardFragment last = (LastCardFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pages).getItem(1);
        String arrival = ((TextView) last.requireView().findViewById(R.id.tv_estimated_arrival_black)).getText().toString();
        // Only the prefix is compared, because the arrival time follows it and depends on the
        // current time. The message argument shows the actual text when the check fails.
        assertTrue(arrival, arrival.startsWith("Walk to Office, arrival at "));
    }
}
