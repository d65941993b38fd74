/*
 * Adds a list of SharedVehicleCategory entries and a MobilityStationStatus to a
 * MobilityServicePoint. The private no-argument constructor gives Gson an instance whose
 * vehicleCategories list already exists, so a station read from JSON without that key still has an
 * empty list. Equality and hashing are inherited from the point, so categories and status never
 * affect them.
 */
package com.cyletec.model.domain.mobility;

import android.net.Uri;

import com.cyletec.model.domain.journey.VibeAddress;
import com.cyletec.model.domain.journey.VibePoiType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A {@link MobilityServicePoint} of a mobility service that provides shared vehicles of
 * different categories.
 */
public class MobilityStation extends MobilityServicePoint {

    @SerializedName("vehicleCategories")
    private final List<SharedVehicleCategory> vehicleCategories = new ArrayList<>();

    @SerializedName("status")
    private final MobilityStationStatus status;

    /**
     * Creates a station with placeholder values.
     */
    @SuppressWarnings("unused")
    private MobilityStation() {
        // Fields present in the JSON replace these values after construction, and absent ones keep
        // them. For example, id stays "unknown" and name stays null.
        this(0.0,
                0.0,
                "unknown",
                null,
                "unknown",
                "unknown",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    public MobilityStation(double lat,
                           double lon,
                           String id,
                           String name,
                           String shortName,
                           String priority,
                           VibePoiType type,
                           VibeAddress address,
                           Uri icon,
                           Map<String, String> tags,
                           String externalId,
                           String description,
                           MobilityService mobilityService,
                           List<SharedVehicleCategory> vehicleCategories,
                           MobilityStationStatus status) {
        super(lat,
                lon,
                id,
                name,
                shortName,
                priority,
                type,
                address,
                icon,
                tags,
                externalId,
                description,
                mobilityService);
        // A null argument leaves the list empty. Otherwise the elements are copied, so later
        // changes to the caller's list do not reach this station.
        if (vehicleCategories != null) {
            this.vehicleCategories.addAll(vehicleCategories);
        }
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class MobilityStation, then passes on to MobilityServicePoint and
        // VibePoi equality.
        if (o == null || MobilityStation.class != o.getClass()) return false;
        return super.equals(o);
    }

    public MobilityStationStatus getStatus() {
        return status;
    }

    /**
     * List of vehicle categories at this station.
     */
    public List<SharedVehicleCategory> getVehicleCategories() {
        // Returns the backing list itself, so changes made by a caller alter this station.
        return vehicleCategories;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
