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
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.VibeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        Auth auth = VibeSdk.getInstance().getAuth();
        SdkTestStart.Result<Void> requested = new SdkTestStart.Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        SdkTestStart.await(() -> requested.done);
        SdkTestStart.Result<String> verified = new SdkTestStart.Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        SdkTestStart.await(() -> verified.done);
        long now = System.currentTimeMillis();
        put("/v1/profile/timeline", "{\"success\":true,\"data\":{\"timelineItems\":[" + journey("j-today", now - 3600_000) + "]}}");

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

    private static String journey(String id, long startTime) {
        return "{\"type\":\"journey\",\"id\":\"" + id + "\",\"startTime\":" + startTime + ",\"endTime\":" + (startTime + 1800_000)
                + ",\"departure\":{\"name\":\"Bern\",\"lat\":46.949,\"lon\":7.439},\"arrival\":{\"name\":\"Zug\",\"lat\":47.173,\"lon\":8.515}"
                + ",\"legs\":[{\"id\":\"" + id + "-leg\",\"departure\":{\"id\":\"8507000\",\"name\":\"Bern\"},"
                + "\"arrival\":{\"id\":\"8502204\",\"name\":\"Zug\"}}]}";
    }

    private void put(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl().replaceAll("/$", "") + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
