/*
 * Reads and writes journey models with a plain Gson, so any conversion comes from the model
 * classes: mode names, colour strings, icon Uris, scheduling subtypes, and Joda dates and times.
 * Most tests read JSON built with poi, check values, then write and read again or pass the model
 * through a Parcel with parcelled. Robolectric supplies Uri and Parcel. Other tests feed bad or
 * unknown values to show which ones fail the read, which read as null and which keep their value.
 */
package com.cyletec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.DayOfWeek;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibeLocalTimeScheduling;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeTimeWindowScheduling;
import com.cyletec.model.domain.journey.VibeTimestampScheduling;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.TrafficCongestion;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.utils.extensions.vibesdk.VibeServiceMessageKt;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend's journey JSON read and written through the models' own Gson adapters. */
@RunWith(RobolectricTestRunner.class)
public class JourneyJsonTest {
    /**
     * No adapters are registered here, so anything beyond plain field mapping comes from the
     * models themselves.
     */
    private final Gson gson = new Gson();

    /**
     * Each POI is a STOP with sourceId name plus "-id" and an icon URL ending in name plus ".png".
     * The icon assertions rely on that.
     */
    private static String poi(String name, double lat, double lon) {
        return "{\"name\":\"" + name + "\",\"lat\":" + lat + ",\"lon\":" + lon + ",\"sourceName\":\"sbb\","
                + "\"sourceId\":\"" + name + "-id\",\"type\":\"STOP\",\"icon\":\"https://icons.test/" + name + ".png\"}";
    }

    /**
     * The first leg has three congestions, coloured RRGGBB without a hash, lower-case #rrggbb, and
     * text that is no colour. The scooter leg's service has colour #RRGGBB, an empty textColor and
     * an icon URL with a query.
     */
    private static final String JOURNEY = "{\"id\":\"j1\",\"confidence\":\"LIKELY\","
            + "\"departurePoi\":" + poi("Bern", 46.949, 7.439) + ",\"departureTimestampPlanned\":1000,"
            + "\"arrivalPoi\":" + poi("Zug", 47.173, 8.515) + ",\"arrivalTimestampPlanned\":9000,"
            + "\"legs\":["
            + "{\"id\":\"l1\",\"transitMode\":\"lightrail\",\"departurePoi\":" + poi("Bern", 46.949, 7.439)
            + ",\"arrivalPoi\":" + poi("Zurich", 47.378, 8.540) + ",\"departureTimestampPlanned\":1000,"
            + "\"arrivalTimestampPlanned\":5000,\"trafficCongestions\":[{\"trafficSeverity\":\"HIGH\",\"color\":\"FF0000\"},"
            + "{\"trafficSeverity\":\"LOW\",\"color\":\"#00ff00\"},{\"trafficSeverity\":\"LOW\",\"color\":\"no colour\"}]},"
            + "{\"id\":\"l2\",\"transitMode\":\"SCOOTER\",\"departurePoi\":" + poi("Zurich", 47.378, 8.540)
            + ",\"arrivalPoi\":" + poi("Zug", 47.173, 8.515) + ",\"departureTimestampPlanned\":6000,"
            + "\"arrivalTimestampPlanned\":9000,\"sharedMobilityDetails\":{\"mobilityService\":{\"name\":\"Flitz\","
            + "\"color\":\"#3366CC\",\"textColor\":\"\",\"icon\":\"https://icons.test/flitz.png?size=2\","
            + "\"operator\":{\"name\":\"Flitz AG\"}}}}]}";

    @Test
    public void journeyWithLegsRoundTrips() {
        VibeJourney journey = gson.fromJson(JOURNEY, VibeJourney.class);

        VibeLeg train = journey.getLegs().get(0);
        VibeLeg scooter = journey.getLegs().get(1);
        assertEquals(ModeOfTransport.LIGHT_RAIL, train.getTransitMode());
        assertEquals(ModeOfTransport.SCOOTER, scooter.getTransitMode());
        // The icon text becomes a Uri, compared by value with Uri.parse.
        assertEquals(Uri.parse("https://icons.test/Zurich.png"), train.getArrivalPoi().getIcon());
        TrafficCongestion red = train.getTrafficCongestions().get(0);
        // Colour text parses to an ARGB int with full alpha: FF0000 gives 0xFFFF0000 and #00ff00
        // gives 0xFF00FF00. The casts unbox the nullable Integer.
        assertEquals(0xFFFF0000, (int) red.getColor());
        assertEquals(0xFF00FF00, (int) train.getTrafficCongestions().get(1).getColor());
        // Text that is no colour reads as null instead of failing the whole read.
        assertNull(train.getTrafficCongestions().get(2).getColor());
        MobilityService service = scooter.getSharedMobilityDetails().getMobilityService();
        assertEquals(0xFF3366CC, (int) service.getColor());
        // An empty textColor also reads as null.
        assertNull(service.getTextColor());
        // The query ?size=2 is not part of the last path segment.
        assertEquals("flitz.png", service.getIcon().getLastPathSegment());
        assertEquals("Flitz AG", service.getOperator().getName());

        String written = gson.toJson(journey);
        // Written back, the mode is upper case even though it was read as lightrail, and the
        // colour gets a hash as #RRGGBB.
        assertTrue(written.contains("\"transitMode\":\"LIGHTRAIL\""));
        assertTrue(written.contains("\"color\":\"#FF0000\""));
        VibeJourney again = gson.fromJson(written, VibeJourney.class);
        // The written form reads back to an equal journey, and the service and icon compare equal
        // too.
        assertEquals(journey, again);
        assertEquals(service, again.getLegs().get(1).getSharedMobilityDetails().getMobilityService());
        assertEquals(journey.getDeparturePoi().getIcon(), again.getDeparturePoi().getIcon());
    }

    @Test
    public void intentSchedulingAndRepeatingRoundTrip() {
        // Departure at a local time and arrival in a time window in another zone. The leg has an
        // epoch-millisecond timestamp, and the journey repeats on two weekdays between a start and
        // end date.
        String json = "{\"id\":\"i1\",\"sourceName\":\"user\",\"confidence\":\"LIKELY\",\"departurePoi\":" + poi("Bern", 46.949, 7.439)
                + ",\"departureScheduling\":{\"type\":\"LOCAL_TIME\",\"timezone\":\"Europe/Zurich\",\"localTime\":\"07:45:00\"}"
                + ",\"arrivalPoi\":" + poi("Zug", 47.173, 8.515)
                + ",\"arrivalScheduling\":{\"type\":\"TIME_WINDOW\",\"timezone\":\"Asia/Singapore\","
                + "\"timeWindowStart\":\"08:30:00\",\"timeWindowEnd\":\"09:15:30\"}"
                + ",\"legs\":[{\"transitMode\":\"BUS\",\"departureScheduling\":{\"type\":\"TIMESTAMP\",\"timezone\":\"UTC\",\"timestamp\":1700000000000}}]"
                + ",\"repeating\":{\"activeDays\":[\"MONDAY\",\"FRIDAY\"],\"startDate\":\"2024-01-01\",\"endDate\":\"2024-06-30\"}}";

        // Read, written and read again, so every check below covers the round trip, not just the
        // first read.
        VibeJourneyIntent intent = gson.fromJson(gson.toJson(gson.fromJson(json, VibeJourneyIntent.class)), VibeJourneyIntent.class);

        // The type field picks the scheduling subclass: LOCAL_TIME, TIME_WINDOW and TIMESTAMP each
        // give their own class, as the casts show.
        VibeLocalTimeScheduling departure = (VibeLocalTimeScheduling) intent.getDepartureScheduling();
        assertEquals(new LocalTime(7, 45), departure.getLocalTime());
        assertEquals("Europe/Zurich", departure.getTimezone());
        VibeTimeWindowScheduling arrival = (VibeTimeWindowScheduling) intent.getArrivalScheduling();
        assertEquals(new LocalTime(9, 15, 30), arrival.getTimeWindowEnd());
        assertEquals("Asia/Singapore", arrival.getTimezone());
        VibeTimestampScheduling leg = (VibeTimestampScheduling) intent.getLegs().get(0).getDepartureScheduling();
        // The timestamp stays the same long in epoch milliseconds.
        assertEquals(1700000000000L, leg.getTimestamp());
        assertEquals(ModeOfTransport.BUS, intent.getLegs().get(0).getTransitMode());
        assertEquals(new LocalDate(2024, 6, 30), intent.getRepeating().getEndDate());
        // 2024-01-05 is a Friday inside the range; 2024-07-05 a Friday after it; 2024-01-02 a Tuesday.
        assertTrue(intent.getRepeating().isActiveOnDate(new LocalDate(2024, 1, 5)));
        assertFalse(intent.getRepeating().isActiveOnDate(new LocalDate(2024, 7, 5)));
        assertFalse(intent.getRepeating().isActiveOnDate(new LocalDate(2024, 1, 2)));
        assertTrue(intent.getRepeating().getActiveDays().contains(DayOfWeek.MONDAY));
    }

    @Test
    public void malformedInputIsRejected() {
        // A scheduling that is not an object, and a date that is not ISO, fail the whole read.
        assertThrows(JsonParseException.class, () -> gson.fromJson(
                "{\"id\":\"i2\",\"departureScheduling\":\"07:45\"}", VibeJourneyIntent.class));
        // The non-ISO date fails with IllegalArgumentException, not Gson's JsonParseException.
        assertThrows(IllegalArgumentException.class, () -> gson.fromJson(
                "{\"id\":\"i3\",\"repeating\":{\"startDate\":\"01.02.2024\"}}", VibeJourneyIntent.class));
        // A time of day that is not a string reads as null.
        VibeLocalTimeScheduling noTime = gson.fromJson(
                "{\"type\":\"LOCAL_TIME\",\"localTime\":{\"h\":7}}", VibeLocalTimeScheduling.class);
        // Unlike the scheduling string above, a non-string localTime does not throw; the field
        // just stays null.
        assertNull(noTime.getLocalTime());
    }

    @Test
    public void departureWithoutAttributesHasAnEmptyMap() {
        Departure departure = gson.fromJson("{\"id\":\"d1\",\"departurePoi\":" + poi("Bern", 46.949, 7.439)
                + ",\"departureTimestampPlanned\":1000}", Departure.class);

        // A missing attributes field yields an empty map, not null.
        assertTrue(departure.getAttributes().isEmpty());
    }

    /**
     * Writes with writeParcelable, then rewinds to position 0 so reading starts at the value. It
     * reads back with the given class loader, which must see the model class, and recycles the
     * Parcel.
     */
    private static <T extends Parcelable> T parcelled(T value, ClassLoader loader) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(value, 0);
        parcel.setDataPosition(0);
        T again = parcel.readParcelable(loader);
        parcel.recycle();
        return again;
    }

    @Test
    public void serviceMessageOfACategoryUnknownToTheAppIsSortedAndParcelled() {
        // "ELEVATOR" is no category of this app version, so Gson reads it as null.
        VibeLeg leg = gson.fromJson("{\"id\":\"l3\",\"transitMode\":\"BUS\",\"departurePoi\":" + poi("Bern", 46.949, 7.439)
                + ",\"arrivalPoi\":" + poi("Zug", 47.173, 8.515) + ",\"transitDetails\":{\"serviceMessages\":["
                + "{\"extId\":\"m1\",\"category\":\"ELEVATOR\",\"header\":\"Lift out of order\"},"
                + "{\"extId\":\"m2\",\"category\":\"DISRUPTION\",\"header\":\"Line closed\"}]}}", VibeLeg.class);
        List<VibeServiceMessage> messages = leg.getTransitDetails().getServiceMessages();

        // The DISRUPTION message sorts ahead of the one whose category read as null.
        assertEquals("Line closed", VibeServiceMessageKt.getSortByCategory(messages).get(0).getHeader());
        // The null category survives the Parcel, and the copy equals the original leg.
        VibeLeg again = parcelled(leg, VibeLeg.class.getClassLoader());
        assertEquals(leg, again);
        assertNull(again.getTransitDetails().getServiceMessages().get(0).getCategory());
    }

    @Test
    public void intentSchedulingWithoutTimeZoneIsParcelled() {
        // A null time zone stays null; only a missing one falls back to the device's zone.
        VibeJourneyIntent intent = gson.fromJson("{\"id\":\"i4\",\"sourceName\":\"user\",\"departurePoi\":" + poi("Bern", 46.949, 7.439)
                + ",\"departureScheduling\":{\"type\":\"LOCAL_TIME\",\"timezone\":null,\"localTime\":\"07:45:00\"}"
                + ",\"arrivalPoi\":" + poi("Zug", 47.173, 8.515) + "}", VibeJourneyIntent.class);

        // Through a Parcel, the explicit null zone stays null and the local time stays 07:45.
        VibeJourneyIntent again = parcelled(intent, VibeJourneyIntent.class.getClassLoader());
        VibeLocalTimeScheduling departure = (VibeLocalTimeScheduling) again.getDepartureScheduling();
        assertEquals(new LocalTime(7, 45), departure.getLocalTime());
        assertNull(departure.getTimezone());
    }
}
