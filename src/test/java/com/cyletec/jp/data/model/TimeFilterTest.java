/*
 * Tests how TimeFilter chooses the time its picker starts from and how it words the selector text.
 * Before each test, Util's static context, time zone and locale are pinned, so English wording and
 * the Zurich calendar day decide the expected strings.
 */
package com.cyletec.jp.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyletec.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeFilterTest {
    /**
     * One day in milliseconds, 86,400,000, used to push a timestamp onto a later calendar day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        Util.context = RuntimeEnvironment.getApplication();
        Util.timeZone = TimeZone.getTimeZone("Europe/Zurich");
        Util.timeZoneId = "Europe/Zurich";
        Util.defaultLocale = Locale.ENGLISH;
    }

    @Test
    public void timePickerStartsFromNowAsDepartureUntilATimeIsChosen() {
        // With a timestamp of -1 no time is chosen, so the picker falls back to the current time
        // as a departure, even though false was passed.
        TimeFilter unset = new TimeFilter(false, -1);
        long before = System.currentTimeMillis();
        TimeFilter picked = unset.getTimeOnTimePicker();

        assertFalse(unset.getTimeHasUpdated());
        assertTrue(picked.isDeparture());
        assertTrue(picked.getTimestamp() >= before);

        TimeFilter arrival = new TimeFilter(false, before + DAY);
        // A filter that holds a real timestamp comes back from getTimeOnTimePicker as the same
        // object.
        assertSame(arrival, arrival.getTimeOnTimePicker());
    }

    @Test
    public void todayPrefixOnlyInHereAndNowStyleForToday() {
        long now = System.currentTimeMillis();
        String todayDeparture = new TimeFilter(true, now).getTimeSelectorString(TimeSelectorStyle.HN_STYLE);
        String todayArrivalJp = new TimeFilter(false, now).getTimeSelectorString(TimeSelectorStyle.JP_STYLE);
        // Three days ahead lies on another Zurich calendar day, so this HN text must lack Today.
        String laterArrivalHn = new TimeFilter(false, now + 3 * DAY).getTimeSelectorString(TimeSelectorStyle.HN_STYLE);

        assertTrue(todayDeparture, todayDeparture.startsWith("departure Today, "));
        assertTrue(todayArrivalJp, todayArrivalJp.startsWith("Arrive "));
        assertTrue(laterArrivalHn, laterArrivalHn.startsWith("arrival ") && !laterArrivalHn.contains("Today"));
    }
}
