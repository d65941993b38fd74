package com.cyletec.sojo.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.data.model.JourneyItem;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sojo.timeline.adapter.TimelineAdapterImpl;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The journey timeline screen as the program opens it: the app graph injects it, it loads the
 * signed-in user's journeys from the backend (stand-in) and lists them by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class JourneyTimelineScreenTest {

    private static final String PHONE = "+41790000089";

    private final VibeBackendStandIn backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void timelineScreenListsTheSignedInUsersJourneys() throws Exception {
        SdkTestStart.signIn(backend, PHONE);
        long now = System.currentTimeMillis();
        SdkTestStart.put(backend, "/v1/profile/timeline", "{\"success\":true,\"data\":{\"timelineItems\":[" + JourneyTimelineTest.journey("j-today", now - 3600_000) + "]}}");

        JourneyTimelineActivity activity = Robolectric.buildActivity(JourneyTimelineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_profile_journey);
        // the list always holds its footer row: wait for the journey itself
        SdkTestStart.await(() -> list.getAdapter() != null && ((TimelineAdapterImpl) list.getAdapter()).getDataItemCount() > 0);

        // a day header, then the journey
        TimelineAdapterImpl adapter = (TimelineAdapterImpl) list.getAdapter();
        assertEquals(1, adapter.getDataItemCount());
        assertEquals("j-today", ((JourneyItem) adapter.getItem(1)).getJourney().getId());
        assertTrue(backend.received().stream().anyMatch(r -> r.path.startsWith("/v1/profile/timeline")));
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
