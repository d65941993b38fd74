/*
 * Describes one vehicle of a sharing service. It holds identifiers, display texts and images,
 * energy and speed figures, optional Pricing, rental and return instructions, a booking link,
 * allowed geofence strings and three availability flags. It is filled from JSON through the
 * serialized names, with the Uri fields converted by UriJsonAdapter, and travels between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must keep the same field
 * order, and both enums are encoded by ordinal with -1 for null. equals and hashCode cover every
 * field, including the geofence list.
 */
package com.cyletec.model.domain.mobility;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about a shared vehicle offered by a mobility service.
 */
public class SharedVehicle implements Parcelable {

    /**
     * Framework entry point for unparceling; it passes the parcel to the private parcel
     * constructor.
     */
    public final static Creator<SharedVehicle> CREATOR = new Creator<SharedVehicle>() {
        @Override
        public SharedVehicle createFromParcel(final Parcel in) {
            return new SharedVehicle(in);
        }

        @Override
        public SharedVehicle[] newArray(final int size) {
            return new SharedVehicle[size];
        }
    };
    /**
     * This list is never null after either constructor, because it starts as an empty ArrayList
     * and the constructors only add to it. They copy the elements, so later changes to a caller's
     * list do not reach this object. When the JSON lacks this key, a deserializer using the
     * no-argument constructor leaves the empty list in place.
     */
    @SerializedName("allowedGeofences")
    private final List<String> allowedGeofences = new ArrayList<>();
    @Nullable
    @SerializedName("sourceId")
    private final String sourceId;
    @Nullable
    @SerializedName("sourceName")
    private final String sourceName;
    @NonNull
    @SerializedName("externalId")
    private final String externalId;
    @SerializedName("category")
    private final SharedVehicleCategory category;
    @NonNull
    @SerializedName("name")
    private final String name;
    @Nullable
    @SerializedName("model")
    private final String model;
    @Nullable
    @SerializedName("description")
    private final String description;
    @Nullable
    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("icon")
    private final Uri icon;
    @Nullable
    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("image")
    private final Uri image;
    /**
     * Boxed so an unreported value stays null rather than 0, as with reach and maxSpeed. No unit
     * or range is applied in this class.
     */
    @Nullable
    @SerializedName("energyLevelPercent")
    private final Integer energyLevelPercent;
    @Nullable
    @SerializedName("reach")
    private final Integer reach;
    @Nullable
    @SerializedName("fuelType")
    private final FuelType fuelType;
    @Nullable
    @SerializedName("maxSpeed")
    private final Integer maxSpeed;
    @Nullable
    @SerializedName("plateNumber")
    private final String plateNumber;
    @Nullable
    @SerializedName("pricing")
    private final Pricing pricing;
    @Nullable
    @SerializedName("rentalInstructions")
    private final String rentalInstructions;
    @Nullable
    @SerializedName("returnInstructions")
    private final String returnInstructions;
    @Nullable
    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("bookingDeepLink")
    private final Uri bookingDeepLink;
    /**
     * With the no-argument constructor each flag starts false, so a flag absent from the JSON
     * cannot be told apart from an explicit false.
     */
    @SerializedName("isBookable")
    private final boolean bookable;
    @SerializedName("isReserved")
    private final boolean reserved;
    @SerializedName("isDisabled")
    private final boolean disabled;


    /**
     * No-argument constructor for deserialization; all values start empty.
     */
    @SuppressLint("NullOnNonNull")
    @SuppressWarnings("unused")
    private SharedVehicle() {
        // Passes null even for the @NonNull externalId and name, which the lint suppression
        // permits. An instance whose JSON lacks those keys therefore still holds null there,
        // despite the getter annotations.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, false, false, false);
    }

    /**
     * Mirrors writeToParcel field by field. Any change to one side must be made to the other at
     * the same position.
     */
    private SharedVehicle(final Parcel p) {
        sourceId = p.readString();
        sourceName = p.readString();
        externalId = p.readString();
        // Ordinal decoding: -1 stands for null, and any other value indexes values(). For example,
        // E_BIKE is written as 3 and values()[3] gives E_BIKE back. Reordering or inserting
        // SharedVehicleCategory constants between writing and reading maps the value to a
        // different constant, and an index past the end throws ArrayIndexOutOfBoundsException.
        final int idCategory = p.readInt();
        category = idCategory == -1 ? null : SharedVehicleCategory.values()[idCategory];
        name = p.readString();
        model = p.readString();
        description = p.readString();
        icon = p.readParcelable(Uri.class.getClassLoader());
        image = p.readParcelable(Uri.class.getClassLoader());
        // readValue restores either null or the boxed Integer that writeValue stored.
        energyLevelPercent = (Integer) p.readValue(Integer.class.getClassLoader());
        reach = (Integer) p.readValue(Integer.class.getClassLoader());
        // Uses the same -1 and ordinal scheme as category, so the order of the FuelType constants
        // is part of the parcel format too.
        final int idFuelType = p.readInt();
        fuelType = idFuelType != -1 ? FuelType.values()[idFuelType] : null;
        maxSpeed = (Integer) p.readValue(Integer.class.getClassLoader());
        plateNumber = p.readString();
        pricing = p.readParcelable(Pricing.class.getClassLoader());
        rentalInstructions = p.readString();
        returnInstructions = p.readString();
        bookingDeepLink = p.readParcelable(Uri.class.getClassLoader());

        // createStringArrayList returns null when a null list was written. In that case the check
        // keeps the field's empty list; otherwise the elements are copied into it.
        final ArrayList<String> allowedGeofencesList = p.createStringArrayList();
        if (allowedGeofencesList != null) {
            this.allowedGeofences.addAll(allowedGeofencesList);
        }

        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        bookable = p.readByte() != (byte) 0;
        reserved = p.readByte() != (byte) 0;
        disabled = p.readByte() != (byte) 0;
    }

    public SharedVehicle(@Nullable final String sourceId, @Nullable final String sourceName, @NonNull final String externalId,
                         @Nullable final SharedVehicleCategory category, @NonNull final String name, @Nullable final String model,
                         @Nullable final String description, @Nullable final Uri icon, @Nullable final Uri image,
                         @Nullable final Integer energyLevelPercent, @Nullable final Integer reach, @Nullable final FuelType fuelType,
                         @Nullable final Integer maxSpeed, @Nullable final String plateNumber, @Nullable final Pricing pricing,
                         @Nullable final String rentalInstructions, @Nullable final String returnInstructions,
                         @Nullable final Uri bookingDeepLink, @Nullable final List<String> allowedGeofences, final boolean isBookable,
                         final boolean isReserved, final boolean isDisabled) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.externalId = externalId;
        this.category = category;
        this.name = name;
        this.model = model;
        this.description = description;
        this.icon = icon;
        this.image = image;
        this.energyLevelPercent = energyLevelPercent;
        this.reach = reach;
        this.fuelType = fuelType;
        this.maxSpeed = maxSpeed;
        this.plateNumber = plateNumber;
        this.pricing = pricing;
        this.rentalInstructions = rentalInstructions;
        this.returnInstructions = returnInstructions;
        this.bookingDeepLink = bookingDeepLink;
        // A null argument leaves the list empty instead of storing null.
        if (allowedGeofences != null) {
            this.allowedGeofences.addAll(allowedGeofences);
        }
        bookable = isBookable;
        reserved = isReserved;
        disabled = isDisabled;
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
        if (!(o instanceof SharedVehicle)) {
            return false;
        }
        final SharedVehicle that = (SharedVehicle) o;
        // Geofences compare through List.equals, which requires the same strings in the same
        // order. Enums compare by identity, and the Uri fields compare through Uri.equals.
        return bookable == that.bookable && reserved == that.reserved && disabled == that.disabled && Objects.equals(sourceId,
                that.sourceId) && Objects.equals(sourceName, that.sourceName)
                && Objects.equals(externalId, that.externalId) && category == that.category
                && Objects.equals(name, that.name) && Objects.equals(model, that.model)
                && Objects.equals(description, that.description) && Objects.equals(icon, that.icon) && Objects.equals(image,
                that.image) && Objects.equals(energyLevelPercent, that.energyLevelPercent)
                && Objects.equals(reach, that.reach) && fuelType == that.fuelType && Objects.equals(maxSpeed, that.maxSpeed)
                && Objects.equals(plateNumber, that.plateNumber) && Objects.equals(pricing, that.pricing)
                && Objects.equals(rentalInstructions, that.rentalInstructions)
                && Objects.equals(returnInstructions, that.returnInstructions) && Objects.equals(bookingDeepLink,
                that.bookingDeepLink) && Objects.equals(allowedGeofences, that.allowedGeofences);
    }

    /**
     * Returns the internal mutable list itself, not a copy, so a caller that adds or removes
     * entries changes this vehicle's equality and hash code.
     */
    public List<String> getAllowedGeofences() {
        return allowedGeofences;
    }

    @Nullable
    public Uri getBookingDeepLink() {
        return bookingDeepLink;
    }

    @Nullable
    public SharedVehicleCategory getCategory() {
        return category;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Integer getEnergyLevelPercent() {
        return energyLevelPercent;
    }

    @NonNull
    public String getExternalId() {
        return externalId;
    }

    @Nullable
    public FuelType getFuelType() {
        return fuelType;
    }

    @Nullable
    public Uri getIcon() {
        return icon;
    }

    /**
     * Provides with a specified image of the vehicle
     *
     * @return An uri to the image.
     */
    @Nullable
    public Uri getImage() {
        return image;
    }

    @Nullable
    public Integer getMaxSpeed() {
        return maxSpeed;
    }

    @Nullable
    public String getModel() {
        return model;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Provides the plate number of the vehicle, so a user can find it more easily
     *
     * @return The plate number, if provided. Null in other cases.
     */
    @Nullable
    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * Provides the pricing details of the vehicle
     *
     * @return The details, if provided. Null in other cases.
     */
    @Nullable
    public Pricing getPricing() {
        return pricing;
    }

    @Nullable
    public Integer getReach() {
        return reach;
    }

    /**
     * Provides the rental instructions for a vehicle
     *
     * @return The rental instructions if provided. Null in other cases.
     */
    @Nullable
    public String getRentalInstructions() {
        return rentalInstructions;
    }

    /**
     * Provides the return instructions for a vehicle
     *
     * @return The return instructions if provided. Null in other cases.
     */
    @Nullable
    public String getReturnInstructions() {
        return returnInstructions;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Provides the source name of the vehicle
     *
     * @return The source name of the vehicle, if provided. Null in other cases.
     */
    @Nullable
    public String getSourceName() {
        return sourceName;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal vehicles hash alike; the three
        // booleans are autoboxed for Objects.hash.
        return Objects.hash(sourceId, sourceName, externalId, category, name, model, description, icon, image,
                energyLevelPercent, reach, fuelType, maxSpeed, plateNumber, pricing, rentalInstructions,
                returnInstructions, bookingDeepLink, allowedGeofences, bookable, reserved, disabled);
    }

    /**
     * Informs if the SharedVehicle is available for booking on the mobility service
     *
     * @return The current availability of the SharedVehicle
     */
    public boolean isBookable() {
        return bookable;
    }

    /**
     * Informs if the SharedVehicle is disabled on the mobility service
     *
     * @return The current availability of the SharedVehicle
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Informs if the SharedVehicle is already booked on the mobility service
     *
     * @return The current availability of the SharedVehicle
     */
    public boolean isReserved() {
        return reserved;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel out, final int flags) {
        // Writes the layout the parcel constructor reads. The order is: the identifier strings,
        // the category ordinal, the texts, the two image Uris as Parcelables, boxed numbers via
        // writeValue, the fuel-type ordinal, pricing, the instructions, the booking Uri, the
        // geofence list and finally the three flag bytes.
        out.writeString(sourceId);
        out.writeString(sourceName);
        out.writeString(externalId);
        // -1 can serve as the null marker because valid ordinals start at 0.
        out.writeInt(category == null ? -1 : category.ordinal());
        out.writeString(name);
        out.writeString(model);
        out.writeString(description);
        out.writeParcelable(icon, flags);
        out.writeParcelable(image, flags);
        out.writeValue(energyLevelPercent);
        out.writeValue(reach);
        out.writeInt(fuelType == null ? -1 : fuelType.ordinal());
        out.writeValue(maxSpeed);
        out.writeString(plateNumber);
        // Pricing writes its class name and then its own fields in its own fixed order, so any
        // change to Pricing's parcel layout also changes this one.
        out.writeParcelable(pricing, flags);
        out.writeString(rentalInstructions);
        out.writeString(returnInstructions);
        out.writeParcelable(bookingDeepLink, flags);
        // allowedGeofences is written as a string list so createStringArrayList on the reading
        // side can restore it.
        out.writeStringList(allowedGeofences);
        out.writeByte(bookable ? (byte) 1 : (byte) 0);
        out.writeByte(reserved ? (byte) 1 : (byte) 0);
        out.writeByte(disabled ? (byte) 1 : (byte) 0);
    }
}
