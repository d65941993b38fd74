/*
 * Checks NextDepartureMarker, which pins a bubble at a stop and fills its departure line from a
 * VibeLeg. leg() builds a train leg from JSON with a fixed planned departure, a chosen actual
 * departure, a cancelled flag and a platform that changes from 3 to 7. departureLine inflates the
 * bubble content into a spare FrameLayout and reads tv_departure_info as styled text. The tests
 * check the kinds of spans and where they start, plus a few substrings, rather than the formatted
 * time itself.
 */
package com.cyletec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.map.feature.GoogleMapWrapper;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.marker.assistance.NextDepartureMarker;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.model.domain.journey.VibeLeg;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The bubble at the stop that shows the next leg's departure: time, delay and platform. */
@RunWith(RobolectricTestRunner.class)
public class NextDepartureMarkerTest {

    /**
     * The planned departure in epoch milliseconds; leg() puts the arrival one hour, 3,600,000 ms,
     * after it.
     */
    private static final long PLANNED = 1_700_000_000_000L;

    private Context context;
    private CoreGraphStart core;

    /**
     * The departure and arrival POIs are the same Bern stop, and only the actual time and the
     * cancelled flag vary between calls.
     */
    private static VibeLeg leg(long actual, boolean cancelled) {
        String poi = "{\"name\":\"Bern\",\"lat\":46.949,\"lon\":7.439,\"sourceName\":\"sbb\",\"sourceId\":\"8507000\",\"type\":\"STOP\"}";
        return new Gson().fromJson("{\"id\":\"l1\",\"transitMode\":\"train\",\"departurePoi\":" + poi
                + ",\"arrivalPoi\":" + poi + ",\"departureTimestampPlanned\":" + PLANNED
                + ",\"departureTimestampActual\":" + actual + ",\"arrivalTimestampPlanned\":" + (PLANNED + 3_600_000L)
                + ",\"transitDetails\":{\"serviceShortName\":\"IC 8\",\"headsign\":\"Brig\",\"cancelled\":" + cancelled
                + ",\"departurePlatformPlanned\":\"3\",\"departurePlatformActual\":\"7\"}}", VibeLeg.class);
    }

    /**
     * The FrameLayout serves only as the parent for inflation and is never shown.
     */
    private CharSequence departureLine(NextDepartureMarker marker) {
        return ((TextView) marker.inflateBubbleContent(context, new FrameLayout(context))
                .findViewById(R.id.tv_departure_info)).getText();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The core graph lives for one test and is closed in tearDown.
        core = new CoreGraphStart();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        core.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void delayedDepartureIsPinnedAtTheStopWithItsDelayAndChangedPlatform() {
        LatLng stop = new LatLng(46.949, 7.439);
        // The actual departure is PLANNED + 4 × 60,000 = PLANNED + 240,000 ms, a four-minute
        // delay.
        NextDepartureMarker marker = new NextDepartureMarker(stop, leg(PLANNED + 4 * 60_000L, false));
        GoogleMapStandIn standIn = new GoogleMapStandIn();
        marker.addToMap(new GoogleMapWrapper(standIn.map, context), false, () -> Unit.INSTANCE);
        ShadowLooper.idleMainLooper();

        assertEquals(1, standIn.shownMarkers().size());
        assertEquals(stop, standIn.shownMarkers().get(0).position);
        assertEquals(MarkerLayerZIndex.DEPARTURE_INFORMATION.getValue(), standIn.shownMarkers().get(0).zIndex, 0f);

        Spanned line = (Spanned) departureLine(marker);
        String text = line.toString();
        // " + " comes before the delay, and the text ends with the actual platform 7 rather than
        // the planned 3.
        assertTrue(text, text.contains(" + "));
        assertTrue(text, text.endsWith("7"));
        // the delay and the changed platform are tinted, the planned time is not
        ForegroundColorSpan[] tints = line.getSpans(0, line.length(), ForegroundColorSpan.class);
        assertEquals(2, tints.length);
        // The first tint starts at the " + " of the delay. The second starts two characters after
        // the last ", ", which is where the platform begins.
        assertEquals(text.indexOf(" + "), line.getSpanStart(tints[0]));
        assertEquals(text.lastIndexOf(", ") + 2, line.getSpanStart(tints[1]));
        // A leg that is not cancelled gets no strikethrough.
        assertEquals(0, line.getSpans(0, line.length(), StrikethroughSpan.class).length);
    }

    @Test
    public void cancelledDepartureIsStruckThroughWithoutDelayOrPlatformTintAndGetsItsOwnBitmap() {
        LatLng stop = new LatLng(46.949, 7.439);
        NextDepartureMarker delayed = new NextDepartureMarker(stop, leg(PLANNED + 4 * 60_000L, false));
        // Same stop and same four-minute delay; only the cancelled flag differs, so any difference
        // in the output comes from it.
        NextDepartureMarker cancelled = new NextDepartureMarker(stop, leg(PLANNED + 4 * 60_000L, true));

        Spanned line = (Spanned) departureLine(cancelled);
        assertFalse(line.toString().contains(" + "));
        StrikethroughSpan[] strikes = line.getSpans(0, line.length(), StrikethroughSpan.class);
        assertEquals(1, strikes.length);
        // The strike starts at offset 0, the start of the line, where the time is.
        assertEquals(0, line.getSpanStart(strikes[0]));
        // only the cancelled tint over the time; the changed platform stays plain
        assertEquals(1, line.getSpans(0, line.length(), ForegroundColorSpan.class).length);
        // Different cache keys keep the bitmap of one bubble from being reused for the other.
        assertNotEquals(delayed.getMarkerCacheKey(), cancelled.getMarkerCacheKey());
    }
}
