package com.cyletec.sojo.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.data.model.JourneyItem;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sojo.timeline.adapter.TimelineAdapterImpl;
import com.cyletec.sojo.timeline.details.YourJourneyActivity;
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
 * signed-in user's journeys from the backend (stand-in) and lists them by day; a journey the user
 * rates shows rated in the list and its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.android.gms.maps"})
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

        // the user rates the journey correct with the row's check mark: the row is no longer dimmed
        // nor offers the rating, the journey's detail offers it no more, and the timeline keeps it so
        SdkTestStart.await(() -> row(list) != null);
        row(list).findViewById(R.id.iv_correct_feedback).performClick();
        SdkTestStart.await(() -> row(list) != null && row(list).findViewById(R.id.ll_feedback_action).getVisibility() == View.GONE);
        assertEquals(1f, row(list).findViewById(R.id.layout_time_line_route).getAlpha(), 0f);
        row(list).findViewById(R.id.layout_foreground).performClick();
        YourJourneyActivity detail = Robolectric.buildActivity(YourJourneyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.ll_journey_feedback_confirm).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_report_journey).getVisibility());
        RecyclerView again = Robolectric.buildActivity(JourneyTimelineActivity.class).setup().get().findViewById(R.id.rv_profile_journey);
        SdkTestStart.await(() -> row(again) != null);
        assertEquals(View.GONE, row(again).findViewById(R.id.ll_feedback_action).getVisibility());
    }

    /** The list's first journey row (after its day header), once laid out. */
    private static View row(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        return holder == null ? null : holder.itemView;
    }
}
