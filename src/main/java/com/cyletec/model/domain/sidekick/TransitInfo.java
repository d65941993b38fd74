/*
 * Describes one transit leg: the vehicle's transport id and mode, planned and actual departure and
 * arrival timestamps and platforms, the departure and arrival stations as Poi objects, and an
 * optional bookmark id. Gson does not map these fields by reflection; the @JsonAdapter annotation
 * hands both reading and writing to TransitInfoAdapter, so the JSON names are decided there.
 */
package com.cyletec.model.domain.sidekick;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.TransitInfoAdapter;
import com.cyletec.model.domain.ModeOfTransport;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(TransitInfoAdapter.class)
public class TransitInfo {
    private final String sourceId;
    /**
     * Actual and planned values are stored separately; their difference is the delay, e.g. planned
     * departure 1000 and actual 1300 means 300 timestamp units late.
     */
    private final long actualDepartureTimestamp;
    private final long plannedDepartureTimestamp;
    private final long actualArrivalTimestamp;
    private final long plannedArrivalTimestamp;
    private final String plannedPlatform;
    private final String actualPlatform;
    private final String transportId;
    private final ModeOfTransport modeOfTransport;
    /**
     * Station fields are Poi objects, each carrying a source id, name, type and coordinate.
     */
    private Poi departureStation;
    private Poi arrivalStation;
    private final String bookmarkId;

    public TransitInfo(@NonNull String sourceId, long actualDepartureTimestamp,
                       long plannedDepartureTimestamp, long actualArrivalTimestamp,
                       long plannedArrivalTimestamp, String plannedPlatform,
                       String actualPlatform, @NonNull String transportId,
                       @NonNull ModeOfTransport modeOfTransport, @Nullable Poi departureStation,
                       @Nullable Poi arrivalStation, @Nullable String bookmarkId) {
        this.sourceId = sourceId;
        this.actualDepartureTimestamp = actualDepartureTimestamp;
        this.plannedDepartureTimestamp = plannedDepartureTimestamp;
        this.actualArrivalTimestamp = actualArrivalTimestamp;
        this.plannedArrivalTimestamp = plannedArrivalTimestamp;
        this.plannedPlatform = plannedPlatform;
        this.actualPlatform = actualPlatform;
        this.transportId = transportId;
        this.modeOfTransport = modeOfTransport;
        this.departureStation = departureStation;
        this.arrivalStation = arrivalStation;
        this.bookmarkId = bookmarkId;
    }

    public long getActualArrivalTimestamp() {
        return actualArrivalTimestamp;
    }

    public long getActualDepartureTimestamp() {
        return actualDepartureTimestamp;
    }

    @Nullable
    public String getActualPlatform() {
        return actualPlatform;
    }

    @NonNull
    public Poi getArrivalStation() {
        return arrivalStation;
    }

    @Nullable
    public String getBookmarkId() {
        return bookmarkId;
    }

    @NonNull
    public Poi getDepartureStation() {
        return departureStation;
    }

    @NonNull
    public ModeOfTransport getModeOfTransport() {
        return modeOfTransport;
    }

    public long getPlannedArrivalTimestamp() {
        return plannedArrivalTimestamp;
    }

    public long getPlannedDepartureTimestamp() {
        return plannedDepartureTimestamp;
    }

    @Nullable
    public String getPlannedPlatform() {
        return plannedPlatform;
    }

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    @NonNull
    public String getTransportId() {
        return transportId;
    }
}
