/*
 * Checks JourneyIntentMonitor.isIntentSuppressed for a manual bookmark whose intent departs once,
 * one hour after the given time. At 08:00, with departure at 09:00 in the default time zone, the
 * bookmark must be reported as suppressed. Every constructor argument of the monitor is null, so
 * this check must succeed without any of them.
 */
package com.cyletec;

import static org.junit.Assert.assertTrue;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.bookmark.Origin;
import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeTimestampScheduling;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * Which intent bookmarks JourneyIntentMonitor considers active at a given time.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyIntentMonitorTest {

    @Test
    public void bookmarkDepartingOnceLaterTodayIsActive() {
        // A fixed DateTime in the default zone keeps the result independent of the real clock.
        DateTime now = new DateTime(2024, 5, 6, 8, 0);
        // The departure is set one hour later and the confidence is CERTAIN; all other intent
        // fields are null.
        VibeJourneyIntent intent = new VibeJourneyIntent("i1", null, null, null,
                new VibeTimestampScheduling(now.plusHours(1).getMillis(), TimeZone.getDefault()),
                null, null, null, null, null, null, Confidence.CERTAIN);
        JourneyIntentMonitor monitor = new JourneyIntentMonitor(null, null, null, null, null, null, null);

        assertTrue(monitor.isIntentSuppressed(new VibeJourneyIntentBookmark("b1", Origin.MANUAL, intent), now));
    }
}
