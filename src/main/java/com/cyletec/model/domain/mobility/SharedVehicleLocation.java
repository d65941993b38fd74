/*
 * Adds an optional shared vehicle to a MobilityServicePoint location and passes all other location
 * data unchanged to the superclass constructor. Equality and hashing are left to the superclass
 * apart from an exact-class check, so the vehicle plays no part in either.
 */
package com.cyletec.model.domain.mobility;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.journey.VibeAddress;
import com.cyletec.model.domain.journey.VibePoiType;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A location where a vehicle can be picked up.
 */
public class SharedVehicleLocation extends MobilityServicePoint {

    /**
     * May be null, as the constructor parameter and getter annotations allow.
     */
    @SerializedName("vehicle")
    private final SharedVehicle vehicle;

    public SharedVehicleLocation(final double latitude, final double longitude, @NonNull final String id,
                                 @NonNull final String name, @NonNull final String label, @NonNull final String externalId,
                                 @Nullable final VibePoiType type, @Nullable final VibeAddress address,
                                 @Nullable final Uri infoDeepLink, @Nullable final Map<String, String> inAppParameters,
                                 @Nullable final String shortName, @Nullable final String description,
                                 @NonNull final MobilityService mobilityService, @Nullable final SharedVehicle vehicle) {
        super(latitude, longitude, id, name, label, externalId, type, address, infoDeepLink, inAppParameters,
                shortName, description, mobilityService);
        this.vehicle = vehicle;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance never equals an
        // instance of another class, such as a subclass or a plain superclass, even if
        // super.equals would accept it.
        if (o == null || SharedVehicleLocation.class != o.getClass()) {
            return false;
        }
        return super.equals(o);
    }

    @Nullable
    public SharedVehicle getVehicle() {
        return vehicle;
    }

    @Override
    public int hashCode() {
        // Matches equals by ignoring the vehicle, so locations that differ only in their vehicle
        // hash alike.
        return super.hashCode();
    }
}
