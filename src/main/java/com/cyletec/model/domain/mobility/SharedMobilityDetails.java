/*
 * Bundles a required mobility service with an optional shared vehicle and optional pricing, so
 * they can be read from JSON and passed between Android components as one Parcelable. Each part is
 * written as a nested Parcelable, so the parcel layout of this class includes theirs. equals and
 * hashCode combine all three parts.
 */
package com.cyletec.model.domain.mobility;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Details relevant for shared mobility services: the service, an optional vehicle and optional pricing.
 */
public class SharedMobilityDetails implements Parcelable {

    /**
     * Framework entry point for unparceling; it passes the parcel to the protected constructor.
     */
    public final static Creator<SharedMobilityDetails> CREATOR = new Creator<SharedMobilityDetails>() {
        @Override
        public SharedMobilityDetails createFromParcel(final Parcel in) {
            return new SharedMobilityDetails(in);
        }

        @Override
        public SharedMobilityDetails[] newArray(final int size) {
            return new SharedMobilityDetails[size];
        }
    };
    @NonNull
    @SerializedName("mobilityService")
    private final MobilityService mobilityService;
    @Nullable
    @SerializedName("sharedVehicle")
    private final SharedVehicle sharedVehicle;
    @Nullable
    @SerializedName("pricing")
    private final Pricing pricing;

    /**
     * Reads the three nested objects in the order writeToParcel writes them. readParcelable
     * returns null where null was written, which is how the optional vehicle and pricing survive a
     * round trip. Each call passes that type's class loader so the nested class can be resolved.
     */
    protected SharedMobilityDetails(final Parcel p) {
        mobilityService = p.readParcelable(MobilityService.class.getClassLoader());
        sharedVehicle = p.readParcelable(SharedVehicle.class.getClassLoader());
        pricing = p.readParcelable(Pricing.class.getClassLoader());
    }

    public SharedMobilityDetails(@NonNull final MobilityService mobilityService, @Nullable final SharedVehicle sharedVehicle,
                                 @Nullable final Pricing pricing) {
        this.mobilityService = mobilityService;
        this.sharedVehicle = sharedVehicle;
        this.pricing = pricing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SharedMobilityDetails)) {
            return false;
        }
        final SharedMobilityDetails that = (SharedMobilityDetails) o;
        // Delegates to the parts' own equals methods, so equality here is only as value-based as
        // equality of MobilityService, SharedVehicle and Pricing.
        return Objects.equals(mobilityService, that.mobilityService) && Objects.equals(sharedVehicle,
                that.sharedVehicle) && Objects.equals(pricing, that.pricing);
    }

    @NonNull
    public MobilityService getMobilityService() {
        return mobilityService;
    }

    @Nullable
    public Pricing getPricing() {
        return pricing;
    }

    @Nullable
    public SharedVehicle getSharedVehicle() {
        return sharedVehicle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mobilityService, sharedVehicle, pricing);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel out, final int flags) {
        // writeParcelable records each object's class together with its contents and passes flags
        // on to it, and the parcel constructor relies on this exact sequence.
        out.writeParcelable(mobilityService, flags);
        out.writeParcelable(sharedVehicle, flags);
        out.writeParcelable(pricing, flags);
    }
}
