/*
 * Plain holder for one tariff group read from JSON. It holds a name and icon string, available and
 * total vehicle counts, Pricing, rental and return instructions, and the vehicles in the group. It
 * is not Parcelable and does not override equals or hashCode, so instances compare by identity. No
 * relation between the two counts or the vehicle list is enforced.
 */
package com.cyletec.model.domain.mobility;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TariffCategory {

    @SerializedName("name")
    private final String name;
    @SerializedName("icon")
    private final String icon;
    /**
     * Primitive int, so an unreported count reads as 0 rather than null, unlike the boxed figures
     * in SharedVehicle.
     */
    @SerializedName("numVehiclesAvailable")
    private final int numVehiclesAvailable;
    @SerializedName("numVehiclesTotal")
    private final int numVehiclesTotal;
    @SerializedName("pricing")
    private final Pricing pricing;
    @SerializedName("rentalInstructions")
    private final String rentalInstructions;
    @SerializedName("returnInstructions")
    private final String returnInstructions;
    @SerializedName("vehicles")
    private final List<SharedVehicle> vehicles;

    public TariffCategory(final String name, final String icon, final int numVehiclesAvailable, final int numVehiclesTotal,
                          final Pricing pricing, final String rentalInstructions, final String returnInstructions,
                          final List<SharedVehicle> vehicles) {
        this.name = name;
        this.icon = icon;
        this.numVehiclesAvailable = numVehiclesAvailable;
        this.numVehiclesTotal = numVehiclesTotal;
        this.pricing = pricing;
        this.rentalInstructions = rentalInstructions;
        this.returnInstructions = returnInstructions;
        this.vehicles = vehicles;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getNumVehiclesAvailable() {
        return numVehiclesAvailable;
    }

    public int getNumVehiclesTotal() {
        return numVehiclesTotal;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public String getRentalInstructions() {
        return rentalInstructions;
    }

    public String getReturnInstructions() {
        return returnInstructions;
    }

    public List<SharedVehicle> getVehicles() {
        // A null list is replaced by a new empty ArrayList on every call, so entries added to that
        // result are not kept. A non-null list is returned as the same instance, without copying.
        return vehicles == null ? new ArrayList<>() : vehicles;
    }
}
