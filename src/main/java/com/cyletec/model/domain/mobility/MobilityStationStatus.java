package com.cyletec.model.domain.mobility;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The {@code MobilityStationStatus} represents a mobility station's current status.
 */
public class MobilityStationStatus {

    /**
     * Both lists start empty and non-null. The constructor copies into them, and Gson may replace
     * them by reflection.
     */
    @SerializedName("tariffCategories")
    private final List<TariffCategory> tariffCategories = new ArrayList<>();

    @SerializedName("availableVehicles")
    private final List<SharedVehicle> availableVehicles = new ArrayList<>();

    /**
     * Boxed so that an unknown count stays null instead of reading as 0.
     */
    @SerializedName("numVehiclesAvailable")
    private final Integer numberOfAvailableVehicles;

    @SerializedName("numSlotsAvailable")
    private final Integer numberOfAvailableSlots;

    /**
     * Primitive, so a key missing from JSON leaves the false set by the no-arg constructor.
     */
    @SerializedName("isDisabled")
    private final boolean disabled;

    /**
     * Creates a status with empty lists, no counts and not disabled.
     */
    @SuppressWarnings("unused")
    private MobilityStationStatus() {
        this(null,
                null,
                null,
                false,
                null);
    }

    /**
     * Argument order is counts, tariffCategories, disabled, availableVehicles, which differs from
     * field order. Check positional calls when editing.
     */
    public MobilityStationStatus(Integer numberOfAvailableVehicles,
                                 Integer numberOfAvailableSlots,
                                 List<TariffCategory> tariffCategories,
                                 boolean disabled,
                                 List<SharedVehicle> availableVehicles) {
        this.numberOfAvailableVehicles = numberOfAvailableVehicles;
        this.numberOfAvailableSlots = numberOfAvailableSlots;
        // A null list leaves the field empty. Entries are copied, so the caller's list stays
        // detached.
        if (tariffCategories != null) {
            this.tariffCategories.addAll(tariffCategories);
        }
        this.disabled = disabled;
        if (availableVehicles != null) {
            this.availableVehicles.addAll(availableVehicles);
        }
    }

    /**
     * Unmodifiable list of available vehicles.
     */
    public List<SharedVehicle> getAvailableVehicles() {
        // Read-only view of the internal list. Callers cannot add or remove vehicles through it.
        return Collections.unmodifiableList(availableVehicles);
    }

    /**
     * Total number of available slots, or <code>null</code> if not known.
     */
    public Integer getNumberOfAvailableSlots() {
        return numberOfAvailableSlots;
    }

    /**
     * Total number of available vehicles, or <code>null</code> if not known.
     */
    public Integer getNumberOfAvailableVehicles() {
        return numberOfAvailableVehicles;
    }

    /**
     * Unmodifiable list of tariff categories.
     */
    public List<TariffCategory> getTariffCategories() {
        return Collections.unmodifiableList(tariffCategories);
    }

    /**
     * Denotes whether the station is disabled.
     * Default: false, if the corresponding field is omitted from response JSON.
     */
    public boolean isDisabled() {
        return disabled;
    }
}
