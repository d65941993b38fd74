/*
 * Derives what a station board shows for a Departure: minutes-to-go or clock texts, delay texts,
 * platform labels, trip ids, colours, drawables, alpha and an ordering by service name. Every
 * method is a static helper with no shared state besides the constants, and each time-based helper
 * reads the current clock itself. The departure's actual timestamp and the current time, reduced
 * by LongKt.millsRoundDownAndToMinute, sort each departure into past, leaving this minute, under
 * an hour or an hour or more. The text, colour and drawable methods below pick their results from
 * these cases.
 */
package com.cyletec.sojotravel.extensions.vibesdk;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.core.common.extensions.LongKt;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.extensions.DepartureExtKt;
import com.cyletec.utils.extensions.common.DateTimeKt;
import com.cyletec.utils.extensions.common.MathKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.extensions.vibesdk.ModeOfTransportKt;

import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public final class DepartureKt {
    public static final int ONE_MINUTE_MILLISECONDS = 60_000;
    public static final int ONE_HOUR_IN_MINUTES = 60;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the long literal makes the last multiplication run in
     * long arithmetic.
     */
    public static final long A_DAY_TIMESTAMP = 24 * 60 * 60 * 1000L;

    /**
     * Gets the rounded delay in minutes for a departure.
     *
     * @return Delay in whole minutes.
     */
    public static long getMinDelay(@NonNull Departure departure) {
        // Actual minus planned, in whole seconds; the value is negative for an early departure,
        // and the division truncates toward zero, so 90,500 ms late gives 90 before the minute
        // rounding.
        final var delay = (departure.getActualDepartureTimestamp() - departure.getPlannedDepartureTimestamp()) / 1000L;
        return MathKt.roundUpAndToMinute(delay);
    }

    /**
     * Gets a comparator that enables the sorting of [Departure] by bus number.
     */
    @NonNull
    public static Comparator<Departure> getDepartureComparator() {
        return new Comparator<>() {
            @Override
            public int compare(@NonNull Departure o1, @NonNull Departure o2) {
                // A missing transit detail counts the same as a missing service name.
                final String firstServiceName = o1.getTransitDetails() != null
                        ? o1.getTransitDetails().getServiceShortName() : null;
                final String secondServiceName = o2.getTransitDetails() != null
                        ? o2.getTransitDetails().getServiceShortName() : null;
                // The number is extracted only for a non-null name; 0 is a placeholder that the
                // null branch below never reads.
                final var firstBusNumber = firstServiceName != null
                        ? StringKt.getExtractInt(firstServiceName) : 0;
                final var secondBusNumber = secondServiceName != null
                        ? StringKt.getExtractInt(secondServiceName) : 0;

                // A departure with no service name sorts after every departure that has one.
                if (firstServiceName == null || secondServiceName == null) {
                    if (firstServiceName == secondServiceName) {
                        return 0;
                    }
                    return firstServiceName == null ? 1 : -1;
                }

                // Part of the service name in front of the number, or the whole name when there is none
                final var firstBusTag = StringsKt.substringBefore(
                        firstServiceName,
                        String.valueOf(firstBusNumber), firstServiceName);
                final var secondBusTag = StringsKt.substringBefore(
                        secondServiceName,
                        String.valueOf(secondBusNumber), secondServiceName);

                if (firstBusTag == null || secondBusTag == null) {
                    return 0;
                } else {
                    // The prefix match ignores case, and so does the final comparison at the end.
                    if (StringsKt.equals(firstBusTag, secondBusTag, true)) {
                        // Same tag and same number fall back to the text after the number. For
                        // example, if "12a" and "12b" both extract 12, the tags are both empty and
                        // "a" is compared with "b" case-sensitively, unlike the tag checks.
                        if (firstBusNumber == secondBusNumber) {
                            final var firstBusSubtag = StringsKt.substringAfter(
                                    firstServiceName,
                                    String.valueOf(firstBusNumber),
                                    firstServiceName);
                            final var secondBusSubTag = StringsKt.substringAfter(
                                    secondServiceName,
                                    String.valueOf(secondBusNumber),
                                    secondServiceName);
                            if (firstBusSubtag != null && secondBusSubTag != null) {
                                return firstBusSubtag.compareTo(secondBusSubTag);
                            }
                            return 0;
                        }

                        // Equal tags but different numbers order numerically, so with tag "S" a
                        // number 5 sorts before 12 where a plain string order would not.
                        return firstBusNumber - secondBusNumber;
                    }
                }

                // Different tags order alphabetically ignoring case, whatever their numbers.
                return firstBusTag.compareToIgnoreCase(secondBusTag);
            }
        };
    }

    @NonNull
    public static String getDepartInTimeString(@NonNull Departure departure) {
        // getMinText is null exactly in the cases where getTimeToDepart returns the "now" word or
        // a clock time, so the unit suffix is added only after a bare minute count. Each call
        // reads the clock separately.
        return getMinText(departure) != null
                ? getTimeToDepart(departure) + " " + getMinText(departure)
                : getTimeToDepart(departure);
    }

    /**
     * Gets the trip id from departure.
     */
    @NonNull
    public static String getTripId(@NonNull Departure departure) {
        // Fallback order is the GTFS trip id, then the HAFAS reference, then the departure id.
        String tripId = departure.getAttributes().get("GTFS_TRIP_ID");
        // A missing attribute key yields null here, which moves the lookup on to the next source.
        if (tripId == null) {
            tripId = departure.getAttributes().get("HAFAS_JOURNEY_DETAIL_REF_RESPONSE");
        }
        if (tripId == null) {
            tripId = departure.getId();
        }
        return tripId;
    }

    /**
     * Gets the delayed time.
     */
    @Nullable
    public static String getDelayTime(@NonNull Departure departure) {
        // Cancelled departures never show a delay, and neither do punctual or early ones because
        // the minute delay must be positive; the text reads "+ N" followed by the minutes string.
        return !isCancelled(departure) && getMinDelay(departure) > 0
                ? "+ " + getMinDelay(departure) + " " + ResourcesKt.getString(R.string.all_minutes_singular)
                : null;
    }

    /**
     * Format the planned departure time to HH:mm a eg. 10:20 AM.
     */
    @NonNull
    public static String getFormatPlannedDepartureTimeToHHmma(@NonNull Departure departure){
        return DateTimeKt.simpleTime(new Date(departure.getPlannedDepartureTimestamp()));
    }

    /**
     * Format the real departure time to HH:mm a eg. 10:20 AM.
     */
    @NonNull
    public static String getFormatActualDepartTimeToHHmma (@NonNull Departure departure){
        return DateTimeKt.simpleTime(new Date(departure.getActualDepartureTimestamp()));
    }

    /**
     * Checks if the departure was cancelled.
     */
    public static boolean isCancelled(@NonNull Departure departure) {
        // A departure without transit details is treated as not cancelled.
        return departure.getTransitDetails() != null
                && departure.getTransitDetails().isCancelled();
    }

    /**
     * Gets the departure platform text.
     *
     * @return "{platform-descriptor} {platform}", or null when there is no departure platform.
     */
    @Nullable
    public static String getDeparturePlatformText(@NonNull Departure departure) {
        final VibeTransitDetails details = departure.getTransitDetails();
        final String platform = details != null ? details.getDeparturePlatform() : null;
        // Only the platform decides whether a label is produced; the descriptor always comes from
        // the transit mode.
        if (platform != null) {
            return getPlatformSubtitle(departure) + " " + platform;
        }
        return null;
    }

    /**
     * Shorter departure platform descriptor.
     */
    @NonNull
    public static String getPlatformSubtitle(@NonNull Departure departure) {
        ModeOfTransport modeOfTransport = departure.getTransitMode();
        return ModeOfTransportKt.getShortPlatformDescriptor(modeOfTransport);
    }

    /**
     * Check departure is leaving now.
     */
    public static boolean isLeaveNow(@NonNull Departure departure){
        // Both sides go through the same minute reduction, so the check is true for the whole
        // minute the departure falls in, not just its exact millisecond.
        final Calendar nowCalendar = Calendar.getInstance();
        final long nowMills = nowCalendar.getTimeInMillis();
        final long nowTimeMinutes = LongKt.millsRoundDownAndToMinute(nowMills);
        final long departTimeMinutes = LongKt.millsRoundDownAndToMinute(departure.getActualDepartureTimestamp());
        return departTimeMinutes == nowTimeMinutes;
    }

    @NonNull
    public static String getTimeToDepart(@NonNull Departure departure) {
        // For a past departure the result is now minus departure in minute values, a positive
        // count that getMinText pairs with its "ago" string.
        if (isInThePast(departure)) {
            Calendar nowCalendar = Calendar.getInstance();
            return String.valueOf(LongKt.millsRoundDownAndToMinute(nowCalendar.getTimeInMillis())
                    - LongKt.millsRoundDownAndToMinute(departure.getActualDepartureTimestamp()));
        }

        if (isLeaveNow(departure)) {
            return ResourcesKt.getString(R.string.general_now);
        }

        Calendar nowCalendar = Calendar.getInstance();
        final long nowMills = nowCalendar.getTimeInMillis();
        final int departInMinutes = LongKt.millsRoundDownAndToMinute(departure.getActualDepartureTimestamp())
                - LongKt.millsRoundDownAndToMinute(nowMills);

        // An hour or more away shows the actual clock time, upper-cased, instead of a minute
        // count.
        return departInMinutes >= ONE_HOUR_IN_MINUTES
                ? StringKt.toDefUpperCase(getFormatActualDepartTimeToHHmma(departure))
                : String.valueOf(departInMinutes);
    }

    @Nullable
    public static String getMinText(@NonNull Departure departure) {
        // The order of checks matches getTimeToDepart: past first, then leaving now, then an hour
        // or more.
        if (isInThePast(departure)) {
            return ResourcesKt.getString(R.string.station_board_departure_min_ago);
        }
        if (isLeaveNow(departure) || isDepartEqualOrAfterOneHourWithoutSeconds(departure)) {
            return null;
        }
        return ResourcesKt.getString(R.string.all_minutes_singular);
    }

    @NonNull
    public static String getFormattedDelayTime(@NonNull Departure departure) {
        // Zero or negative differences, meaning on time or early, give an empty string rather than
        // a duration.
        final long delayTime = (departure.getActualDepartureTimestamp() - departure.getPlannedDepartureTimestamp());
        return  delayTime > 0 ? LongKt.formatDuration(delayTime) : "";
    }

    @ColorInt
    public static int getColorBackground(@NonNull Departure departure) {
        int colorRes = R.color.colorWhite;
        // Past departures with service colours turn silver; future ones use the service colour,
        // which is prefixed with "#" here, so it must hold only hex digits for Color.parseColor to
        // accept it. Departures without both service colours stay white.
        if (getShouldUseColorFromService(departure) && isInThePast(departure)) colorRes = R.color.colorSilver;
        else if (getShouldUseColorFromService(departure)) return Color.parseColor("#"
                + (departure.getTransitDetails() != null ? departure.getTransitDetails().getColor() : null));

        return ResourcesKt.getColorResource(colorRes);
    }

    public static boolean isDepartureDelayed(@NonNull Departure departure) {
        final Calendar nowCalendar = Calendar.getInstance();
        final long nowMills = nowCalendar.getTimeInMillis();
        // A delayed departure that has already left counts as not delayed; both conditions must
        // hold.
        final boolean isFuture = departure.getActualDepartureTimestamp() > nowMills;
        final boolean isDelayed = departure.getActualDepartureTimestamp() - departure.getPlannedDepartureTimestamp() > 0;

        return (isFuture && isDelayed);
    }

    public static boolean getShouldUseColorFromService(@NonNull Departure departure) {
        final VibeTransitDetails details = departure.getTransitDetails();
        // Service colours are used only when both background and text colour are present, so the
        // background and text choices never mix service and default colours.
        return details != null
                && details.getColor() != null
                && details.getTextColor() != null;
    }

    public static boolean isInThePast(@NonNull Departure departure) {
        Calendar nowCalendar = Calendar.getInstance();
        // Strictly greater, so a departure in the current minute is not past but leaving now.
        return LongKt.millsRoundDownAndToMinute(nowCalendar.getTimeInMillis())
                > LongKt.millsRoundDownAndToMinute(departure.getActualDepartureTimestamp());
    }

    public static boolean isDepartEqualOrAfterOneHour(@NonNull Departure departure) {
        final Calendar nowCalendar = Calendar.getInstance();
        final long nowMills = nowCalendar.getTimeInMillis();
        // Raw millisecond difference truncated to whole minutes: 59 min 59.9 s ahead gives 59 and
        // so false. The seconds-free variant below compares minute values instead, so the two can
        // disagree near the boundary.
        final long departInMinutes = (departure.getActualDepartureTimestamp() - nowMills) / ONE_MINUTE_MILLISECONDS;

        return departInMinutes >= ONE_HOUR_IN_MINUTES;
    }

    public static boolean isPlatformChange(@NonNull Departure departure){
        VibeTransitDetails transitDetails = departure.getTransitDetails();
        // No transit details means no platform change.
        return transitDetails != null
                && com.cyletec.utils.extensions.vibesdk.VibeTransitDetailsKt.isDeparturePlatformChanged(transitDetails);
    }

    public static boolean isDepartEqualOrAfterOneHourWithoutSeconds(@NonNull Departure departure) {
        final Calendar nowCalendar = Calendar.getInstance();
        final long nowMills = nowCalendar.getTimeInMillis();
        final long nowTimeMinutes = LongKt.millsRoundDownAndToMinute(nowMills);
        final long departTimeMinutes = LongKt.millsRoundDownAndToMinute(departure.getActualDepartureTimestamp());
        // Negative for past departures, so those are never an hour or more away.
        final long departInMinutes = departTimeMinutes - nowTimeMinutes;

        return departInMinutes >= ONE_HOUR_IN_MINUTES;
    }

    @ColorInt
    public static int getTextSubPrimaryColor(@NonNull Departure departure) {
        final int colorRes = isInThePast(departure)
                ? R.color.colorSilver : R.color.colorSubTextDeparture;
        return ResourcesKt.getColorResource(colorRes);
    }

    @ColorInt
    public static int getDelayTextColor(@NonNull Departure departure) {
        final int colorRes = isInThePast(departure)
                ? R.color.colorSilver : R.color.colorEcstasy;
        return ResourcesKt.getColorResource(colorRes);
    }

    @NonNull
    public static int getDepartTimeColor(@NonNull Departure departure) {
        // Precedence is past, then a supported platform change, then cancelled, then the default
        // colour; a past cancelled departure is silver.
        final int colorRes = isInThePast(departure)
                ? R.color.colorSilver
                : DepartureExtKt.isSupportPlatformChangedTextColor(departure)
                ? R.color.colorRedDark
                : isCancelled(departure) ? R.color.colorScarlet : R.color.colorBoulder;

        return ResourcesKt.getColorResource(colorRes);
    }

    @ColorInt
    public static int getTextPrimaryColor(@NonNull Departure departure) {
        final int colorRes = isInThePast(departure)
                ? R.color.colorSilver : R.color.colorBlack;
        return ResourcesKt.getColorResource(colorRes);
    }

    /**
     * Font weight for the depart time text: 1 when leaving now, otherwise 0.
     */
    public static int getTextDepartTimeFontWeight(@NonNull Departure departure){
        return isLeaveNow(departure) ? 1 : 0;
    }

    @Nullable
    public static Long getTextDepartureTime(@NonNull Departure departure) {
        // Within the hour the planned time is returned. An hour or more away returns null unless
        // the departure is cancelled, in which case the actual time is returned.
        if (isDepartEqualOrAfterOneHourWithoutSeconds(departure)) {
            if (!isCancelled(departure)) {
                return null;
            }
            return departure.getActualDepartureTimestamp();
        }
        return departure.getPlannedDepartureTimestamp();
    }

    public static int getTextDepartureTimeColor(@NonNull Departure departure) {
        // Silver for past, the delay colour only when getDelayTime produces a text (so never for
        // cancelled ones), black otherwise.
        final int colorRes = isInThePast(departure)
                ? R.color.colorSilver
                : getDelayTime(departure) != null
                ? R.color.colorEcstasy : R.color.colorBlack;

        return ResourcesKt.getColorResource(colorRes);
    }

    @ColorInt
    public static int getTextServiceDetailColor(@NonNull Departure departure) {
        int colorRes = R.color.colorBlack;
        // The checks run in order and later ones override: past alone gives silver, past with
        // service colours gives white, and future with service colours returns the parsed service
        // text colour at once.
        if (isInThePast(departure)) colorRes = R.color.colorSilver;
        if (isInThePast(departure) && getShouldUseColorFromService(departure)) colorRes = R.color.colorWhite;
        if (!isInThePast(departure) && getShouldUseColorFromService(departure)) return Color.parseColor("#"
                + (departure.getTransitDetails() != null ? departure.getTransitDetails().getTextColor() : null));

        return ResourcesKt.getColorResource(colorRes);
    }

    @DrawableRes
    public static int getBackgroundDrawableServiceDetail(@NonNull Departure departure) {
        int res = R.drawable.bg_default_station_service_name_detail;
        // Past departures always get the past drawable; the service drawable applies only to
        // future ones with both service colours.
        if (isInThePast(departure)) res = R.drawable.bg_station_service_name_in_the_past;
        if (!isInThePast(departure) && getShouldUseColorFromService(departure))
            res = R.drawable.bg_station_service_name_detail_holder;

        return res;
    }

    public static float getAlpha(@NonNull Departure departure) {
        // Past departures are drawn at 20% opacity, all others fully opaque.
        return isInThePast(departure) ? .2F : 1F;
    }

    public static boolean isWithin24H(@NonNull Departure departure){
        // Strictly less than now plus one day; past departures also pass this check.
        return departure.getActualDepartureTimestamp() < System.currentTimeMillis() + A_DAY_TIMESTAMP;
    }
}
