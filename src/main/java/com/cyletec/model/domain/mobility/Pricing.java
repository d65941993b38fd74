/*
 * Holds a pricing description made of optional amounts, most of them paired with a time or
 * distance unit, plus a maximum price, an estimate and a currency string. It is read from JSON
 * through the serialized names and passed between Android components as a Parcelable. Every field
 * is final and nullable, so an absent value stays null rather than becoming zero. The parcel
 * constructor and writeToParcel must handle the fields in exactly the same order. equals and
 * hashCode both cover all fourteen fields, so two instances are equal only when every amount, unit
 * and the currency match.
 */
package com.cyletec.model.domain.mobility;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Pricing implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel. createFromParcel
     * delegates to the private parcel constructor, and newArray only allocates an array of null
     * slots.
     */
    public final static Creator<Pricing> CREATOR = new Creator<Pricing>() {
        @Override
        public Pricing createFromParcel(final Parcel in) {
            return new Pricing(in);
        }

        @Override
        public Pricing[] newArray(final int size) {
            return new Pricing[size];
        }
    };

    /**
     * The amounts are boxed Double rather than double so a missing value stays distinct from 0.0,
     * both after JSON reading and after a parcel round trip through writeValue and readValue.
     */
    @Nullable
    @SerializedName("startPrice")
    private final Double startPrice;
    @Nullable
    @SerializedName("startIncludedDuration")
    private final Double startIncludedDuration;
    /**
     * Each unit field qualifies the number declared just above it. Nothing in this class converts
     * between units, so callers must read a value together with its unit.
     */
    @Nullable
    @SerializedName("startIncludedDurationUnit")
    private final TimeUnit startIncludedDurationUnit;
    @Nullable
    @SerializedName("startIncludedDistance")
    private final Double startIncludedDistance;
    @Nullable
    @SerializedName("startIncludedDistanceUnit")
    private final DistanceUnit startIncludedDistanceUnit;
    @Nullable
    @SerializedName("pricePerDuration")
    private final Double pricePerDuration;
    @Nullable
    @SerializedName("pricePerDurationUnit")
    private final TimeUnit pricePerDurationUnit;
    @Nullable
    @SerializedName("pricePerDistance")
    private final Double pricePerDistance;
    @Nullable
    @SerializedName("pricePerDistanceUnit")
    private final DistanceUnit pricePerDistanceUnit;
    @Nullable
    @SerializedName("maxDuration")
    private final Double maxDuration;
    @Nullable
    @SerializedName("maxDurationUnit")
    private final TimeUnit maxDurationUnit;
    @Nullable
    @SerializedName("maxPrice")
    private final Double maxPrice;
    @Nullable
    @SerializedName("estimatedPrice")
    private final Double estimatedPrice;
    @Nullable
    @SerializedName("currency")
    private final String currency;


    /**
     * Not called from this class; a reflective deserializer such as Gson can create instances
     * through it. The chained call leaves every field null until the deserializer sets the ones
     * present in the JSON.
     */
    @SuppressWarnings("unused")
    private Pricing() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a field on one side only shifts every later read and produces wrong values or an
     * exception.
     */
    private Pricing(final Parcel p) {
        // readValue returns the boxed Double, or null, exactly as writeValue stored it, so no
        // separate null flag is needed.
        startPrice = (Double) p.readValue(Double.class.getClassLoader());
        startIncludedDuration = (Double) p.readValue(Double.class.getClassLoader());
        // Units travel as their constant name, and a null string marks a missing unit. valueOf
        // throws IllegalArgumentException if the string matches no constant, for example when a
        // constant is renamed while a parcel holding the old name is still read.
        final String startIncludedDurationUnitName = p.readString();
        startIncludedDurationUnit =
                startIncludedDurationUnitName != null ? TimeUnit.valueOf(startIncludedDurationUnitName) : null;
        startIncludedDistance = (Double) p.readValue(Double.class.getClassLoader());
        final String startIncludedDistanceUnitName = p.readString();
        startIncludedDistanceUnit =
                startIncludedDistanceUnitName != null ? DistanceUnit.valueOf(startIncludedDistanceUnitName) : null;
        pricePerDuration = (Double) p.readValue(Double.class.getClassLoader());
        final String pricePerDurationUnitName = p.readString();
        pricePerDurationUnit = pricePerDurationUnitName != null ? TimeUnit.valueOf(pricePerDurationUnitName) : null;
        pricePerDistance = (Double) p.readValue(Double.class.getClassLoader());
        final String pricePerDistanceUnitName = p.readString();
        pricePerDistanceUnit = pricePerDistanceUnitName != null ? DistanceUnit.valueOf(pricePerDistanceUnitName) : null;
        maxDuration = (Double) p.readValue(Double.class.getClassLoader());
        final String maxDurationUnitName = p.readString();
        maxDurationUnit = maxDurationUnitName != null ? TimeUnit.valueOf(maxDurationUnitName) : null;
        maxPrice = (Double) p.readValue(Double.class.getClassLoader());
        estimatedPrice = (Double) p.readValue(Double.class.getClassLoader());
        currency = p.readString();
    }

    public Pricing(final @Nullable Double startPrice, final @Nullable Double startIncludedDuration,
                   final @Nullable TimeUnit startIncludedDurationUnit, final @Nullable Double startIncludedDistance,
                   final @Nullable DistanceUnit startIncludedDistanceUnit, final @Nullable Double pricePerDuration,
                   final @Nullable TimeUnit pricePerDurationUnit, final @Nullable Double pricePerDistance,
                   final @Nullable DistanceUnit pricePerDistanceUnit, final @Nullable Double maxDuration,
                   final @Nullable TimeUnit maxDurationUnit, final @Nullable Double maxPrice,
                   final @Nullable Double estimatedPrice, @Nullable final String currency) {
        this.startPrice = startPrice;
        this.startIncludedDuration = startIncludedDuration;
        this.startIncludedDurationUnit = startIncludedDurationUnit;
        this.startIncludedDistance = startIncludedDistance;
        this.startIncludedDistanceUnit = startIncludedDistanceUnit;
        this.pricePerDuration = pricePerDuration;
        this.pricePerDurationUnit = pricePerDurationUnit;
        this.pricePerDistance = pricePerDistance;
        this.pricePerDistanceUnit = pricePerDistanceUnit;
        this.maxDuration = maxDuration;
        this.maxDurationUnit = maxDurationUnit;
        this.maxPrice = maxPrice;
        this.estimatedPrice = estimatedPrice;
        this.currency = currency;
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pricing)) {
            return false;
        }
        final Pricing pricing = (Pricing) o;
        // Doubles compare through Double.equals, so NaN equals NaN and 0.0 differs from -0.0.
        // Units compare with == as enum constants, and two nulls count as equal.
        return Objects.equals(startPrice, pricing.startPrice)
                && Objects.equals(startIncludedDuration, pricing.startIncludedDuration)
                && startIncludedDurationUnit == pricing.startIncludedDurationUnit
                && Objects.equals(startIncludedDistance, pricing.startIncludedDistance)
                && startIncludedDistanceUnit == pricing.startIncludedDistanceUnit
                && Objects.equals(pricePerDuration, pricing.pricePerDuration)
                && pricePerDurationUnit == pricing.pricePerDurationUnit
                && Objects.equals(pricePerDistance, pricing.pricePerDistance)
                && pricePerDistanceUnit == pricing.pricePerDistanceUnit
                && Objects.equals(maxDuration, pricing.maxDuration)
                && maxDurationUnit == pricing.maxDurationUnit && Objects.equals(maxPrice, pricing.maxPrice)
                && Objects.equals(estimatedPrice, pricing.estimatedPrice)
                && Objects.equals(currency, pricing.currency);
    }

    /**
     * Every getter returns the stored field directly, and any of them may return null because no
     * default is substituted. Unboxing an absent amount into a double throws NullPointerException.
     */
    public String getCurrency() {
        return currency;
    }

    public Double getEstimatedPrice() {
        return estimatedPrice;
    }

    public Double getMaxDuration() {
        return maxDuration;
    }

    public TimeUnit getMaxDurationUnit() {
        return maxDurationUnit;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public Double getPricePerDistance() {
        return pricePerDistance;
    }

    public DistanceUnit getPricePerDistanceUnit() {
        return pricePerDistanceUnit;
    }

    public Double getPricePerDuration() {
        return pricePerDuration;
    }

    public TimeUnit getPricePerDurationUnit() {
        return pricePerDurationUnit;
    }

    public Double getStartIncludedDistance() {
        return startIncludedDistance;
    }

    public DistanceUnit getStartIncludedDistanceUnit() {
        return startIncludedDistanceUnit;
    }

    public Double getStartIncludedDuration() {
        return startIncludedDuration;
    }

    public TimeUnit getStartIncludedDurationUnit() {
        return startIncludedDurationUnit;
    }

    public Double getStartPrice() {
        return startPrice;
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares, so equal instances get equal hash
        // codes. Adding or removing a field in one method requires the same change in the other.
        return Objects.hash(startPrice, startIncludedDuration, startIncludedDurationUnit, startIncludedDistance,
                startIncludedDistanceUnit, pricePerDuration, pricePerDurationUnit, pricePerDistance,
                pricePerDistanceUnit, maxDuration, maxDurationUnit, maxPrice, estimatedPrice, currency);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel out, final int flags) {
        // This write order is the format the parcel constructor reads back: startPrice first, then
        // each duration or distance amount followed by its unit name, and finally maxPrice,
        // estimatedPrice and currency.
        out.writeValue(startPrice);
        out.writeValue(startIncludedDuration);
        // name() is stored instead of the ordinal, so reordering the unit constants leaves parcels
        // readable, while renaming a constant does not.
        out.writeString(startIncludedDurationUnit != null ? startIncludedDurationUnit.name() : null);
        out.writeValue(startIncludedDistance);
        out.writeString(startIncludedDistanceUnit != null ? startIncludedDistanceUnit.name() : null);
        out.writeValue(pricePerDuration);
        out.writeString(pricePerDurationUnit != null ? pricePerDurationUnit.name() : null);
        out.writeValue(pricePerDistance);
        out.writeString(pricePerDistanceUnit != null ? pricePerDistanceUnit.name() : null);
        out.writeValue(maxDuration);
        out.writeString(maxDurationUnit != null ? maxDurationUnit.name() : null);
        out.writeValue(maxPrice);
        out.writeValue(estimatedPrice);
        out.writeString(currency);
    }
}
