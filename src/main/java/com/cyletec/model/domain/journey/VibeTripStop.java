/*
 * Holds one stop of a trip as an immutable record that Gson fills from JSON, where each
 * @SerializedName key equals its field name. The constructor stores every argument unchanged, and
 * the getters return those same values with no checks, defaults or derived values in between.
 * Arrival and departure each keep a planned and an actual timestamp and platform side by side,
 * plus a timezone string, so any comparison between them is left to callers. All fields are
 * reference types and may be null.
 */
package com.cyletec.model.domain.journey;

import com.cyletec.model.domain.routing.Stop;
import com.google.gson.annotations.SerializedName;

public class VibeTripStop {
    /**
     * Position of this stop in its trip. It is boxed, so it may be null and must be checked before
     * unboxing into an int.
     */
    @SerializedName("stopIndex")
    private final Integer stopIndex;
    @SerializedName("stop")
    private final Stop stop;
    /**
     * Planned and actual arrival times are separate fields. Nothing here replaces one with the
     * other or checks their order.
     */
    @SerializedName("arrivalTimestampPlanned")
    private final Long arrivalTimestampPlanned;
    @SerializedName("arrivalTimestampActual")
    private final Long arrivalTimestampActual;
    /**
     * The timezone is kept as a plain string next to the timestamps, and this class applies no
     * conversion.
     */
    @SerializedName("arrivalTimezone")
    private final String arrivalTimezone;
    @SerializedName("arrivalPlatformPlanned")
    private final String arrivalPlatformPlanned;
    @SerializedName("arrivalPlatformActual")
    private final String arrivalPlatformActual;
    @SerializedName("departureTimestampPlanned")
    private final Long departureTimestampPlanned;
    @SerializedName("departureTimestampActual")
    private final Long departureTimestampActual;
    @SerializedName("departureTimezone")
    private final String departureTimezone;
    @SerializedName("departurePlatformPlanned")
    private final String departurePlatformPlanned;
    @SerializedName("departurePlatformActual")
    private final String departurePlatformActual;
    /**
     * Occupancy is held separately for first and second class, and either may be null.
     */
    @SerializedName("firstClassOccupancy")
    private final VibeTransitOccupancy firstClassOccupancy;
    @SerializedName("secondClassOccupancy")
    private final VibeTransitOccupancy secondClassOccupancy;
    @SerializedName("headsign")
    private final String headsign;
    /**
     * Gson maps the JSON status string onto the VibeTripStopStatus constant that has the same
     * serialized name.
     */
    @SerializedName("status")
    private final VibeTripStopStatus status;


    /**
     * Parameters of the same type sit next to each other, such as the planned and actual Longs and
     * the several platform Strings, so swapped arguments still compile. Match the field order when
     * calling.
     */
    public VibeTripStop(Integer stopIndex,
                        Stop stop,
                        Long arrivalTimestampPlanned,
                        Long arrivalTimestampActual,
                        String arrivalTimezone,
                        String arrivalPlatformPlanned,
                        String arrivalPlatformActual,
                        Long departureTimestampPlanned,
                        Long departureTimestampActual,
                        String departureTimezone,
                        String departurePlatformPlanned,
                        String departurePlatformActual,
                        VibeTransitOccupancy firstClassOccupancy,
                        VibeTransitOccupancy secondClassOccupancy,
                        String headsign,
                        VibeTripStopStatus status) {
        this.stopIndex = stopIndex;
        this.stop = stop;
        this.arrivalTimestampPlanned = arrivalTimestampPlanned;
        this.arrivalTimestampActual = arrivalTimestampActual;
        this.arrivalTimezone = arrivalTimezone;
        this.arrivalPlatformPlanned = arrivalPlatformPlanned;
        this.arrivalPlatformActual = arrivalPlatformActual;
        this.departureTimestampPlanned = departureTimestampPlanned;
        this.departureTimestampActual = departureTimestampActual;
        this.departureTimezone = departureTimezone;
        this.departurePlatformPlanned = departurePlatformPlanned;
        this.departurePlatformActual = departurePlatformActual;
        this.firstClassOccupancy = firstClassOccupancy;
        this.secondClassOccupancy = secondClassOccupancy;
        this.headsign = headsign;
        this.status = status;
    }

    /**
     * Each getter returns the stored value as is, including null, and never falls back from actual
     * to planned.
     */
    public String getArrivalPlatformActual() {
        return arrivalPlatformActual;
    }

    public String getArrivalPlatformPlanned() {
        return arrivalPlatformPlanned;
    }

    public Long getArrivalTimestampActual() {
        return arrivalTimestampActual;
    }

    public Long getArrivalTimestampPlanned() {
        return arrivalTimestampPlanned;
    }

    public String getArrivalTimezone() {
        return arrivalTimezone;
    }

    public String getDeparturePlatformActual() {
        return departurePlatformActual;
    }

    public String getDeparturePlatformPlanned() {
        return departurePlatformPlanned;
    }

    public Long getDepartureTimestampActual() {
        return departureTimestampActual;
    }

    public Long getDepartureTimestampPlanned() {
        return departureTimestampPlanned;
    }

    public String getDepartureTimezone() {
        return departureTimezone;
    }

    public VibeTransitOccupancy getFirstClassOccupancy() {
        return firstClassOccupancy;
    }

    public String getHeadsign() {
        return headsign;
    }

    public VibeTransitOccupancy getSecondClassOccupancy() {
        return secondClassOccupancy;
    }

    public VibeTripStopStatus getStatus() {
        return status;
    }

    public Stop getStop() {
        return stop;
    }

    public Integer getStopIndex() {
        return stopIndex;
    }
}
