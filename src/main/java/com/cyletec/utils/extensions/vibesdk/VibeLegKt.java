/*
 * Derives display, timing and comparison values from VibeLeg journey legs. Time checks compare leg
 * timestamps with the current clock, and their results choose whether getDelayText and
 * isDelayedTime use the arrival or departure delay. Delays come from the gap between current and
 * planned timestamps. Equality helpers are layered: the list form of equalsTo calls the per-leg
 * form, and differsFromTime ends with equalsToDetails. Other helpers build platform labels,
 * colors, encoded polylines and trip ids, and shiftedAlong returns a new leg moved in time.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeFrequency;
import com.cyletec.model.domain.journey.VibeFrequencyInfo;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeSection;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.utils.extensions.common.DateTimeKt;
import com.cyletec.utils.extensions.common.MathKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Has only static methods and two constant keys, with no mutable fields; methods that use the
 * clock read it again on each call, so the same leg can give different answers over time.
 */
public final class VibeLegKt {
    /**
     * Attribute key looked up first by getTripId.
     */
    public static final String GTFS_TRIP_ID_KEY = "GTFS_TRIP_ID";

    /**
     * Attribute key used by getTripId only when the first key has no value.
     */
    public static final String HAFAS_TRIP_ID_KEY = "HAFAS_JOURNEY_DETAIL_REF_RESPONSE";

    /**
     * Despite its name, returns true only when the legs match: same departure and arrival POIs,
     * equal planned and actual timestamps on both ends, equal timezones, and equalsToDetails
     * holding. Any mismatch gives false. POIs are checked before the other fields, and if either
     * POI differs the other checks are skipped.
     */
    public static final boolean differsFromTime(VibeLeg leg, VibeLeg other) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$differsFromTime");
        Intrinsics.checkParameterIsNotNull(other, "other");
        VibePoi departurePoi = leg.getDeparturePoi();
        Intrinsics.checkExpressionValueIsNotNull(departurePoi, "departurePoi");
        VibePoi otherDeparturePoi = other.getDeparturePoi();
        Intrinsics.checkExpressionValueIsNotNull(otherDeparturePoi, "other.departurePoi");
        if (VibePoiKt.equalsTo(departurePoi, otherDeparturePoi)) {
            VibePoi arrivalPoi = leg.getArrivalPoi();
            Intrinsics.checkExpressionValueIsNotNull(arrivalPoi, "arrivalPoi");
            VibePoi otherArrivalPoi = other.getArrivalPoi();
            Intrinsics.checkExpressionValueIsNotNull(otherArrivalPoi, "other.arrivalPoi");
            if (VibePoiKt.equalsTo(arrivalPoi, otherArrivalPoi) && leg.getDepartureTimestampPlanned() == other.getDepartureTimestampPlanned() && Intrinsics.areEqual(leg.getDepartureTimestampActual(), other.getDepartureTimestampActual()) && Intrinsics.areEqual(leg.getDepartureTimezone(), other.getDepartureTimezone()) && leg.getArrivalTimestampPlanned() == other.getArrivalTimestampPlanned() && Intrinsics.areEqual(leg.getArrivalTimestampActual(), other.getArrivalTimestampActual()) && Intrinsics.areEqual(leg.getArrivalTimezone(), other.getArrivalTimezone()) && equalsToDetails(leg, other)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Per-leg identity check used by the list overload. It compares actual and planned times,
     * transit mode, source name and source id, then both POIs. Transit details and the leg id are
     * not compared, so legs with different platforms or messages can still be equal here.
     */
    public static final boolean equalsTo(VibeLeg leg, VibeLeg that) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$equalsTo");
        Intrinsics.checkParameterIsNotNull(that, "that");
        // Nullable actual timestamps go through areEqual, so two nulls match but null and a value
        // do not. Planned times are primitives compared with != directly.
        if (!Intrinsics.areEqual(leg.getDepartureTimestampActual(), that.getDepartureTimestampActual()) || !Intrinsics.areEqual(leg.getArrivalTimestampActual(), that.getArrivalTimestampActual()) || leg.getDepartureTimestampPlanned() != that.getDepartureTimestampPlanned() || leg.getArrivalTimestampPlanned() != that.getArrivalTimestampPlanned() || leg.getTransitMode() != that.getTransitMode() || !Intrinsics.areEqual(leg.getSourceName(), that.getSourceName()) || !Intrinsics.areEqual(leg.getSourceId(), that.getSourceId())) {
            return false;
        }
        VibePoi departurePoi = leg.getDeparturePoi();
        Intrinsics.checkExpressionValueIsNotNull(departurePoi, "this.departurePoi");
        VibePoi thatDeparturePoi = that.getDeparturePoi();
        Intrinsics.checkExpressionValueIsNotNull(thatDeparturePoi, "that.departurePoi");
        if (!VibePoiKt.equalsTo(departurePoi, thatDeparturePoi)) {
            return false;
        }
        VibePoi arrivalPoi = leg.getArrivalPoi();
        Intrinsics.checkExpressionValueIsNotNull(arrivalPoi, "this.arrivalPoi");
        VibePoi thatArrivalPoi = that.getArrivalPoi();
        Intrinsics.checkExpressionValueIsNotNull(thatArrivalPoi, "that.arrivalPoi");
        return VibePoiKt.equalsTo(arrivalPoi, thatArrivalPoi);
    }

    /**
     * Order-sensitive: legs are compared pairwise by index, so the same legs in a different order
     * are not equal. Two empty lists are equal.
     */
    public static final boolean equalsTo(List<? extends VibeLeg> legs, List<? extends VibeLeg> that) {
        Intrinsics.checkParameterIsNotNull(legs, "$this$equalsTo");
        Intrinsics.checkParameterIsNotNull(that, "that");
        // The size check must come first, because the loop below indexes both lists up to
        // that.size().
        if (legs.size() != that.size()) {
            return false;
        }
        int size = that.size();
        for (int i = 0; i < size; i++) {
            VibeLeg leg = legs.get(i);
            VibeLeg thatLeg = that.get(i);
            if (!equalsTo(leg, thatLeg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares transit-detail fields one by one and returns false at the first difference. When a
     * leg has no transit details, each of its fields is treated as null. So two detail-less legs
     * are equal here, but a detail-less leg never equals one whose details exist, because a null
     * cancelled flag differs from false.
     */
    public static final boolean equalsToDetails(VibeLeg leg, VibeLeg other) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$equalsToDetails");
        Intrinsics.checkParameterIsNotNull(other, "other");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        List<VibeServiceMessage> serviceMessages;
        // Only the number of service messages is compared, not their content. Details with a null
        // message list give null, which differs from an empty list's 0.
        Integer messageCount = transitDetails != null && (serviceMessages = transitDetails.getServiceMessages()) != null ? Integer.valueOf(serviceMessages.size()) : null;
        VibeTransitDetails transitDetails2 = other.getTransitDetails();
        List<VibeServiceMessage> otherServiceMessages;
        Integer otherMessageCount = transitDetails2 != null && (otherServiceMessages = transitDetails2.getServiceMessages()) != null ? Integer.valueOf(otherServiceMessages.size()) : null;
        if (!Intrinsics.areEqual(messageCount, otherMessageCount)) {
            return false;
        }
        VibeTransitDetails transitDetails3 = leg.getTransitDetails();
        Boolean cancelled = transitDetails3 != null ? Boolean.valueOf(transitDetails3.isCancelled()) : null;
        VibeTransitDetails transitDetails4 = other.getTransitDetails();
        Boolean otherCancelled = transitDetails4 != null ? Boolean.valueOf(transitDetails4.isCancelled()) : null;
        if (!Intrinsics.areEqual(cancelled, otherCancelled)) {
            return false;
        }
        VibeTransitDetails transitDetails5 = leg.getTransitDetails();
        String departurePlatform = transitDetails5 != null ? transitDetails5.getDeparturePlatform() : null;
        VibeTransitDetails transitDetails6 = other.getTransitDetails();
        if (!Intrinsics.areEqual(departurePlatform, (transitDetails6 != null ? transitDetails6.getDeparturePlatform() : null))) {
            return false;
        }
        VibeTransitDetails transitDetails7 = leg.getTransitDetails();
        String arrivalPlatform = transitDetails7 != null ? transitDetails7.getArrivalPlatform() : null;
        VibeTransitDetails transitDetails8 = other.getTransitDetails();
        if (!Intrinsics.areEqual(arrivalPlatform, (transitDetails8 != null ? transitDetails8.getArrivalPlatform() : null))) {
            return false;
        }
        VibeTransitDetails transitDetails9 = leg.getTransitDetails();
        String headsign = transitDetails9 != null ? transitDetails9.getHeadsign() : null;
        VibeTransitDetails transitDetails10 = other.getTransitDetails();
        if (!Intrinsics.areEqual(headsign, (transitDetails10 != null ? transitDetails10.getHeadsign() : null))) {
            return false;
        }
        VibeTransitDetails transitDetails11 = leg.getTransitDetails();
        String serviceName = transitDetails11 != null ? transitDetails11.getServiceName() : null;
        VibeTransitDetails transitDetails12 = other.getTransitDetails();
        if (!Intrinsics.areEqual(serviceName, (transitDetails12 != null ? transitDetails12.getServiceName() : null))) {
            return false;
        }
        VibeTransitDetails transitDetails13 = leg.getTransitDetails();
        String serviceShortName = transitDetails13 != null ? transitDetails13.getServiceShortName() : null;
        VibeTransitDetails transitDetails14 = other.getTransitDetails();
        if (!Intrinsics.areEqual(serviceShortName, (transitDetails14 != null ? transitDetails14.getServiceShortName() : null))) {
            return false;
        }
        VibeTransitDetails transitDetails15 = leg.getTransitDetails();
        String serviceType = transitDetails15 != null ? transitDetails15.getServiceType() : null;
        VibeTransitDetails transitDetails16 = other.getTransitDetails();
        return Intrinsics.areEqual(serviceType, (transitDetails16 != null ? transitDetails16.getServiceType() : null));
    }

    /**
     * Integer division truncates the millisecond gap to whole seconds, so a 999 ms delay becomes 0
     * and returns 0. A gap of 90,500 ms passes 90 to MathKt.roundUpAndToMinute. Early or on-time
     * arrivals (gap ≤ 0) also give 0, so the result is never negative unless the helper makes it
     * so.
     */
    public static final long getArrivalDelay(VibeLeg leg) {
        long max;
        Intrinsics.checkParameterIsNotNull(leg, "$this$arrivalDelay");
        long arrivalTimestamp = (leg.getArrivalTimestamp() - leg.getArrivalTimestampPlanned()) / 1000;
        if (arrivalTimestamp > 0) {
            max = MathKt.roundUpAndToMinute(arrivalTimestamp);
        } else {
            max = 0L;
        }
        return max;
    }

    /**
     * Truncates the gap to whole seconds and scales back up. For example, 90,500 ms becomes 90 s
     * and then 90,000 ms. Zero or negative gaps give 0.
     */
    public static final long getArrivalDelayInMills(VibeLeg leg) {
        long max;
        Intrinsics.checkParameterIsNotNull(leg, "$this$arrivalDelayInMills");
        long seconds = TimeUnit.MILLISECONDS.toSeconds(leg.getArrivalTimestamp() - leg.getArrivalTimestampPlanned());
        if (seconds > 0) {
            max = 1000 * seconds;
        } else {
            max = 0L;
        }
        return max;
    }

    public static final LatLng getArrivalLatLng(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$arrivalLatLng");
        VibePoi arrivalPoi = leg.getArrivalPoi();
        Intrinsics.checkExpressionValueIsNotNull(arrivalPoi, "arrivalPoi");
        return VibePoiKt.getLatLng(arrivalPoi);
    }

    /**
     * Builds the platform descriptor for the leg's transit mode, a space, then the platform.
     * Returns an empty string when there are no transit details or no arrival platform.
     */
    public static final String getArrivalPlatformText(VibeLeg leg) {
        String arrivalPlatform;
        Intrinsics.checkParameterIsNotNull(leg, "$this$arrivalPlatformText");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null && (arrivalPlatform = transitDetails.getArrivalPlatform()) != null) {
            ModeOfTransport transitMode = leg.getTransitMode();
            Intrinsics.checkExpressionValueIsNotNull(transitMode, "transitMode");
            return ModeOfTransportKt.getShortPlatformDescriptor(transitMode) + " " + arrivalPlatform;
        }
        return "";
    }

    /**
     * Picks which delay to show from the leg's position in time. An active leg uses the arrival
     * delay, a future leg uses the departure delay, and a passed leg gets no text. A non-zero
     * delay of 3 renders as "+3'". The delay getter is called twice per branch and is recomputed
     * each time.
     */
    public static final String getDelayText(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$delayText");
        // isActive is checked before isFuture. A leg whose departure equals the current
        // millisecond counts as active, not future.
        if (isActive(leg)) {
            if (getArrivalDelay(leg) == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            sb.append('+');
            sb.append(getArrivalDelay(leg));
            sb.append('\'');
            return sb.toString();
        }
        if (isFuture(leg)) {
            if (getDepartureDelay(leg) == 0) {
                return "";
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append('+');
            sb2.append(getDepartureDelay(leg));
            sb2.append('\'');
            return sb2.toString();
        }
        return "";
    }

    public static final LatLng getDepLatLng(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$depLatLng");
        VibePoi departurePoi = leg.getDeparturePoi();
        Intrinsics.checkExpressionValueIsNotNull(departurePoi, "departurePoi");
        return VibePoiKt.getLatLng(departurePoi);
    }

    /**
     * Mirrors getArrivalDelay for the departure side: seconds are truncated, positive values go to
     * MathKt.roundUpAndToMinute, and anything else gives 0.
     */
    public static final long getDepartureDelay(VibeLeg leg) {
        long max;
        Intrinsics.checkParameterIsNotNull(leg, "$this$departureDelay");
        long departureTimestamp = (leg.getDepartureTimestamp() - leg.getDepartureTimestampPlanned()) / 1000;
        if (departureTimestamp > 0) {
            max = MathKt.roundUpAndToMinute(departureTimestamp);
        } else {
            max = 0L;
        }
        return max;
    }

    /**
     * Mirrors getArrivalDelayInMills: 61,700 ms late gives 61 s and so 61,000 ms; being early
     * gives 0.
     */
    public static final long getDepartureDelayInMills(VibeLeg leg) {
        long max;
        Intrinsics.checkParameterIsNotNull(leg, "$this$departureDelayInMills");
        long seconds = TimeUnit.MILLISECONDS.toSeconds(leg.getDepartureTimestamp() - leg.getDepartureTimestampPlanned());
        if (seconds > 0) {
            max = 1000 * seconds;
        } else {
            max = 0L;
        }
        return max;
    }

    /**
     * Same format as getArrivalPlatformText but for the departure platform; empty when details or
     * platform are absent.
     */
    public static final String getDeparturePlatformText(VibeLeg leg) {
        String departurePlatform;
        Intrinsics.checkParameterIsNotNull(leg, "$this$departurePlatformText");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null && (departurePlatform = transitDetails.getDeparturePlatform()) != null) {
            Intrinsics.checkExpressionValueIsNotNull(departurePlatform, "transitDetails?.departurePlatform ?: return \"\"");
            ModeOfTransport transitMode = leg.getTransitMode();
            Intrinsics.checkExpressionValueIsNotNull(transitMode, "transitMode");
            return ModeOfTransportKt.getShortPlatformDescriptor(transitMode) + " " + departurePlatform;
        }
        return "";
    }

    /**
     * Milliseconds between getDepartureTimestamp and getArrivalTimestamp. It is negative if
     * arrival is before departure.
     */
    public static final long getDuration(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$duration");
        return leg.getArrivalTimestamp() - leg.getDepartureTimestamp();
    }

    /**
     * TimeUnit truncates: 150,000 ms gives 2 minutes, not 3. The long result is then narrowed to
     * int.
     */
    public static final int getDurationInMinute(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$durationInMinute");
        return (int) TimeUnit.MILLISECONDS.toMinutes(getDuration(leg));
    }

    /**
     * Truncates to whole seconds, so 1,999 ms gives 1, then narrows to int.
     */
    public static final int getDurationInSecond(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$durationInSecond");
        return (int) TimeUnit.MILLISECONDS.toSeconds(getDuration(leg));
    }

    /**
     * Uses only the planned timestamps, so actual delays on either end do not change it.
     */
    public static final long getDurationPlanned(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$durationPlanned");
        return leg.getArrivalTimestampPlanned() - leg.getDepartureTimestampPlanned();
    }

    /**
     * Returns null when the leg has no transit details; otherwise the value from TransitDetailKt.
     */
    public static final String getGiftNudgeData(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$giftNudgeData");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null) {
            return TransitDetailKt.getGiftNudgeData(transitDetails);
        }
        return null;
    }

    /**
     * Unlike most helpers here, passes the details even when null, so TransitDetailKt decides the
     * result for a leg without details.
     */
    public static final boolean getHasAnyDelayCategory(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$hasAnyDelayCategory");
        return TransitDetailKt.getHasAnyDelayCategory(leg.getTransitDetails());
    }

    public static final boolean getHasAnyDisruptionCategory(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$hasAnyDisruptionCategory");
        return TransitDetailKt.getHasAnyDisruptionCategory(leg.getTransitDetails());
    }

    /**
     * True as soon as one message has the INFORMATION category. Missing details, a null list and
     * an empty list all give false.
     */
    public static final boolean getHasAnyInformationCategory(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$hasAnyInformationCategory");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null) {
            List<VibeServiceMessage> serviceMessages = transitDetails.getServiceMessages();
            if (serviceMessages != null && (!(serviceMessages instanceof Collection) || !serviceMessages.isEmpty())) {
                for (VibeServiceMessage vibeServiceMessage : serviceMessages) {
                    Intrinsics.checkExpressionValueIsNotNull(vibeServiceMessage, "it");
                    if (vibeServiceMessage.getCategory() == VibeServiceMessageCategory.INFORMATION) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * True only for a non-empty message list in which no message is DISRUPTION or DELAY. Messages
     * of any other category are allowed. An empty or missing list gives false, so a leg with no
     * messages is not "only informational".
     */
    public static final boolean getHasOnlyInformationalCategory(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$hasOnlyInformationalCategory");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null) {
            List<VibeServiceMessage> serviceMessages = transitDetails.getServiceMessages();
            if (serviceMessages != null) {
                Intrinsics.checkExpressionValueIsNotNull(serviceMessages, "messages");
                if (!serviceMessages.isEmpty()) {
                    if (!(serviceMessages instanceof Collection) || !serviceMessages.isEmpty()) {
                        Iterator<VibeServiceMessage> it = serviceMessages.iterator();
                        while (it.hasNext()) {
                            VibeServiceMessage message = it.next();
                            Intrinsics.checkExpressionValueIsNotNull(message, "it");
                            // The first DISRUPTION or DELAY message ends the scan with false; the
                            // rest are not inspected.
                            if (message.getCategory() == VibeServiceMessageCategory.DISRUPTION || message.getCategory() == VibeServiceMessageCategory.DELAY) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Walking legs always get a fixed color. Private-transit legs use the mobility service's text
     * color when present. Other legs parse the transit text color string with StringKt.toColor.
     * Every missing or unparseable value falls back to defaultColor.
     */
    public static final int getLegTextColor(VibeLeg leg) {
        String transitTextColor;
        Intrinsics.checkParameterIsNotNull(leg, "$this$getLegTextColor");
        if (isWalkingLeg(leg)) {
            return -7829368;
        }
        Integer defaultColor = -16777216;
        // Private-transit legs never read the transit details color, even if details are set.
        if (isPrivateTransitLeg(leg)) {
            SharedMobilityDetails sharedMobilityDetails = leg.getSharedMobilityDetails();
            Integer mobilityTextColor = null;
            if (sharedMobilityDetails != null) {
                MobilityService mobilityService = sharedMobilityDetails.getMobilityService();
                if (mobilityService != null) {
                    mobilityTextColor = mobilityService.getTextColor();
                }
            }
            Integer textColor = mobilityTextColor;
            return textColor != null ? textColor.intValue() : defaultColor.intValue();
        }
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null && (transitTextColor = transitDetails.getTextColor()) != null) {
            Integer color = StringKt.toColor(transitTextColor);
            if (color != null) {
                return color.intValue();
            }
            return defaultColor.intValue();
        }
        return defaultColor.intValue();
    }

    /**
     * Prefers the transit details color when it is present and parses. A missing or unparseable
     * transit color falls through to the shared-mobility service color. Returns null when neither
     * yields a color, so callers must handle a missing route color.
     */
    public static final Integer getRouteColor(VibeLeg leg) {
        Integer colorInt;
        Intrinsics.checkParameterIsNotNull(leg, "$this$routeColor");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null) {
            String color = transitDetails.getColor();
            if (color != null) {
                Integer transitColor = StringKt.toColor(color);
                if (transitColor != null) {
                    return transitColor;
                }
            }
        }
        SharedMobilityDetails sharedMobilityDetails = leg.getSharedMobilityDetails();
        if (sharedMobilityDetails != null) {
            MobilityService mobilityService = sharedMobilityDetails.getMobilityService();
            if (mobilityService != null && (colorInt = mobilityService.getColor()) != null) {
                return colorInt;
            }
            return null;
        }
        return null;
    }

    /**
     * Null when there are no transit details or the details carry no service name.
     */
    public static final String getServiceName(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$serviceName");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null) {
            return transitDetails.getServiceName();
        }
        return null;
    }

    /**
     * Encodes a polyline of straight segments between stops rather than the leg's stored polyline.
     * The point order is the leg departure, then each section's departure POI in order, then the
     * leg arrival. For example, two sections give four points. A leg without details or sections
     * gives just two points.
     */
    public static final String getStraightPolyline(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$straightPolyline");
        ArrayList<LatLng> arrayList = new ArrayList<>();
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null) {
            Iterable<VibeSection> sections = transitDetails.getSections();
            if (sections != null) {
                for (VibeSection section : sections) {
                    Intrinsics.checkExpressionValueIsNotNull(section, "it");
                    VibePoi sectionDeparturePoi = section.getDeparturePoi();
                    Intrinsics.checkExpressionValueIsNotNull(sectionDeparturePoi, "it.departurePoi");
                    arrayList.add(VibePoiKt.getLatLng(sectionDeparturePoi));
                }
            }
        }
        VibePoi departurePoi = leg.getDeparturePoi();
        Intrinsics.checkExpressionValueIsNotNull(departurePoi, "departurePoi");
        // Added at index 0 after the sections loop so that the leg's departure stays first
        // regardless of how many section points were appended.
        arrayList.add(0, VibePoiKt.getLatLng(departurePoi));
        VibePoi arrivalPoi = leg.getArrivalPoi();
        Intrinsics.checkExpressionValueIsNotNull(arrivalPoi, "arrivalPoi");
        arrayList.add(VibePoiKt.getLatLng(arrivalPoi));
        // PolyUtil.encode turns the ordered points into a Google encoded-polyline string.
        String encoded = PolyUtil.encode(arrayList);
        Intrinsics.checkExpressionValueIsNotNull(encoded, "PolyUtil.encode(arrayPoi)");
        return encoded;
    }

    /**
     * Lookup order is the GTFS attribute, then the HAFAS attribute, then the leg's own id, so a
     * result is always returned. Values stored under either key are cast to String.
     */
    public static final String getTripId(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$tripId");
        String tripId = (String) leg.getAttributes().get(GTFS_TRIP_ID_KEY);
        if (tripId == null) {
            tripId = (String) leg.getAttributes().get(HAFAS_TRIP_ID_KEY);
        }
        if (tripId == null) {
            String id = leg.getId();
            Intrinsics.checkExpressionValueIsNotNull(id, "id");
            return id;
        }
        return tripId;
    }

    /**
     * Inclusive on both ends: a leg is active from the exact departure millisecond through the
     * exact arrival millisecond.
     */
    public static final boolean isActive(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isActive");
        long departureTimestamp = leg.getDepartureTimestamp();
        long arrivalTimestamp = leg.getArrivalTimestamp();
        long currentTimeMillis = System.currentTimeMillis();
        return departureTimestamp <= currentTimeMillis && arrivalTimestamp >= currentTimeMillis;
    }

    /**
     * True only when the arrival delay from getArrivalDelay is positive, so sub-second lateness
     * does not count.
     */
    public static final boolean isArrivalDelayed(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isArrivalDelayed");
        return getArrivalDelay(leg) > 0;
    }

    /**
     * False when the leg has no transit details; otherwise decided by VibeTransitDetailsKt.
     */
    public static final boolean isArrivalPlatformChanged(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isArrivalPlatformChanged");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        return transitDetails != null && VibeTransitDetailsKt.isArrivalPlatformChanged(transitDetails);
    }

    /**
     * A leg without transit details is treated as not cancelled.
     */
    public static final boolean isCancelled(VibeLeg leg) {
        boolean cancelled;
        Intrinsics.checkParameterIsNotNull(leg, "$this$isCancelled");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        if (transitDetails != null) {
            cancelled = transitDetails.isCancelled();
        } else {
            cancelled = false;
        }
        return cancelled;
    }

    /**
     * Combines the cancelled flag with any disruption-category message; either one is enough.
     */
    public static final boolean isCancelledOrDisruption(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isCancelledOrDisruption");
        return isCancelled(leg) || getHasAnyDisruptionCategory(leg);
    }

    /**
     * True only for non-null details with a non-null, non-empty message list.
     */
    public static final boolean isContainServiceMessages(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isContainServiceMessages");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        return (transitDetails == null || transitDetails.getServiceMessages() == null || transitDetails.getServiceMessages().isEmpty()) ? false : true;
    }

    /**
     * True when the timing shows a delay or any message is in a delay category, even if the
     * timestamps show no delay.
     */
    public static final boolean isDelayed(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isDelayed");
        return isDelayedTime(leg) || getHasAnyDelayCategory(leg);
    }

    /**
     * Uses the same branch choice as getDelayText. It checks the arrival delay while the leg is
     * active and the departure delay while it is in the future, and always returns false once the
     * leg has passed.
     */
    public static final boolean isDelayedTime(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isDelayedTime");
        if (isActive(leg)) {
            return getArrivalDelay(leg) > 0;
        }
        if (isFuture(leg)) {
            return getDepartureDelay(leg) > 0;
        }
        return false;
    }

    public static final boolean isDepartureDelayed(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isDepartureDelayed");
        return getDepartureDelay(leg) > 0;
    }

    /**
     * Strictly after now; a departure at the current millisecond is active, not future.
     */
    public static final boolean isFuture(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isFuture");
        return leg.getDepartureTimestamp() > System.currentTimeMillis();
    }

    /**
     * Missing frequency info gives false; only the HIGH frequency type counts.
     */
    public static final boolean isHighFrequency(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isHighFrequency");
        if (leg.getFrequencyInfo() != null) {
            VibeFrequencyInfo frequencyInfo = leg.getFrequencyInfo();
            if (frequencyInfo == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(frequencyInfo, "frequencyInfo!!");
            if (frequencyInfo.getFrequencyType() == VibeFrequency.HIGH) {
                return true;
            }
        }
        return false;
    }

    /**
     * False without transit details; otherwise decided by TransitDetailKt.isHighOccupancy.
     */
    public static final boolean isHighOccupancy(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isHighOccupancy");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        return transitDetails != null && TransitDetailKt.isHighOccupancy(transitDetails);
    }

    /**
     * False without transit details; otherwise true when TransitDetailKt reports a live-ticker
     * category.
     */
    public static final boolean isLiveTicker(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isLiveTicker");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        return transitDetails != null && TransitDetailKt.getHasAnyLiveTickerCategory(transitDetails);
    }

    /**
     * Strictly before now, so at the exact arrival millisecond a leg is still active and not
     * passed.
     */
    public static final boolean isPassed(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isPassed");
        return leg.getArrivalTimestamp() < System.currentTimeMillis();
    }

    /**
     * Checks only timing, against the planned departure and not the actual one. True when the
     * planned departure is at least 15 minutes from now. Exactly 15 minutes ahead gives true, 14
     * min 59 s gives false, and a past departure gives a negative gap and false.
     */
    public static final boolean isPreBookingPrivateTransit(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isPreBookingPrivateTransit");
        return leg.getDepartureTimestampPlanned() - DateTimeKt.getCurrentTimeMillis() >= TimeUnit.MINUTES.toMillis(15L);
    }

    /**
     * Only DRIVING, CYCLING and SCOOTER count as private transit.
     */
    public static final boolean isPrivateTransitLeg(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isPrivateTransitLeg");
        if (leg.getTransitMode() != ModeOfTransport.DRIVING && leg.getTransitMode() != ModeOfTransport.CYCLING && leg.getTransitMode() != ModeOfTransport.SCOOTER) {
            return false;
        }
        return true;
    }

    /**
     * Anything that is neither walking nor private transit counts as public, including any mode
     * added to ModeOfTransport later.
     */
    public static final boolean isPublicTransitLeg(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isPublicTransitLeg");
        return (isWalkingLeg(leg) || isPrivateTransitLeg(leg)) ? false : true;
    }

    /**
     * A leg without its own transit details is never the same departure, because
     * isEqualsServiceIcon is then taken as false. After that, every one of these must match:
     * cancelled flag, service icon, transit mode, headsign, duration, departure platform, and both
     * the departure and arrival timestamps. Any single mismatch leaves the result false.
     */
    public static final boolean isSameDeparture(VibeLeg leg, VibeLeg other) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isSameDeparture");
        Intrinsics.checkParameterIsNotNull(other, "other");
        VibeTransitDetails transitDetails = leg.getTransitDetails();
        boolean same = false;
        // The other leg's details are passed even when null, so
        // VibeTransitDetailsKt.isEqualsServiceIcon decides how a missing side compares.
        boolean isEqualsServiceIcon = transitDetails != null ? VibeTransitDetailsKt.isEqualsServiceIcon(transitDetails, other.getTransitDetails()) : false;
        VibeTransitDetails transitDetails2 = leg.getTransitDetails();
        Boolean cancelled = transitDetails2 != null ? Boolean.valueOf(transitDetails2.isCancelled()) : null;
        VibeTransitDetails transitDetails3 = other.getTransitDetails();
        Boolean otherCancelled = transitDetails3 != null ? Boolean.valueOf(transitDetails3.isCancelled()) : null;
        if (Intrinsics.areEqual(cancelled, otherCancelled) && isEqualsServiceIcon && leg.getTransitMode() == other.getTransitMode()) {
            VibeTransitDetails transitDetails4 = leg.getTransitDetails();
            String headsign = transitDetails4 != null ? transitDetails4.getHeadsign() : null;
            VibeTransitDetails transitDetails5 = other.getTransitDetails();
            if (Intrinsics.areEqual(headsign, (transitDetails5 != null ? transitDetails5.getHeadsign() : null)) && getDuration(leg) == getDuration(other)) {
                VibeTransitDetails transitDetails6 = leg.getTransitDetails();
                String departurePlatform = transitDetails6 != null ? transitDetails6.getDeparturePlatform() : null;
                VibeTransitDetails transitDetails7 = other.getTransitDetails();
                if (Intrinsics.areEqual(departurePlatform, (transitDetails7 != null ? transitDetails7.getDeparturePlatform() : null)) && leg.getDepartureTimestamp() == other.getDepartureTimestamp() && leg.getArrivalTimestamp() == other.getArrivalTimestamp()) {
                    same = true;
                }
            }
        }
        return same;
    }

    public static final boolean isWalkingLeg(VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isWalkingLeg");
        return leg.getTransitMode() == ModeOfTransport.WALKING;
    }

    /**
     * Builds a new leg with every planned and actual timestamp moved by offset milliseconds. A
     * negative offset moves the leg earlier. For example, an offset of 60,000 turns a planned
     * departure of 1,000,000 into 1,060,000.
     */
    public static final VibeLeg shiftedAlong(VibeLeg leg, long offset) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$shiftedAlong");
        Long departureTimestampActual = leg.getDepartureTimestampActual();
        Long arrivalTimestampActual = leg.getArrivalTimestampActual();
        Long shiftedArrivalActual = null;
        // Actual timestamps stay null when they were null, so a leg without real-time data is not
        // given one by shifting.
        Long shiftedDepartureActual = departureTimestampActual != null ? Long.valueOf(departureTimestampActual.longValue() + offset) : null;
        if (arrivalTimestampActual != null) {
            shiftedArrivalActual = Long.valueOf(arrivalTimestampActual.longValue() + offset);
        }
        long departureTimestampPlanned = leg.getDepartureTimestampPlanned() + offset;
        long arrivalTimestampPlanned = leg.getArrivalTimestampPlanned() + offset;
        // Every field other than the four timestamps is passed to the constructor from the source
        // leg as is, including timezones, POIs, polyline and transit details, so none of them
        // reflect the shift.
        return new VibeLeg(leg.getId(), leg.getSourceName(), leg.getSourceId(), leg.getTransitMode(), leg.getDeparturePoi(), departureTimestampPlanned, shiftedDepartureActual, leg.getDepartureTimezone(), leg.getArrivalPoi(), arrivalTimestampPlanned, shiftedArrivalActual, leg.getArrivalTimezone(), leg.getDistance(), leg.getPolyline(), leg.getTransitDetails(), leg.getSharedMobilityDetails(), leg.getAttributes(), leg.getConfidence(), leg.getTrafficCongestions(), leg.getTrafficDelay(), leg.getFrequencyInfo());
    }
}
