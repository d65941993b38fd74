package com.cyletec.model.domain.journey;

import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One fare option. Every field is optional. Instances are parcelled and compared by value.
 */
public class VibeFare implements Parcelable {
    public static final Creator<VibeFare> CREATOR = new Creator<VibeFare>() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override public VibeFare createFromParcel(Parcel source) {
            return new VibeFare(source);
        }

        @Override
        public VibeFare[] newArray(int size) {
            return new VibeFare[size];
        }
    };
    @SerializedName("price") @Nullable private final Double price;
    @SerializedName("currency") @Nullable private final String currency;
    @Nullable
    @JsonAdapter(UriJsonAdapter.class)
    @SerializedName("purchaseDeepLink")
    private final Uri purchaseDeepLink;
    @SerializedName("travelClass") @Nullable private final String travelClass;
    @SerializedName("discounted") @Nullable private final Boolean discounted;

    /**
     * Creates a new fare instance.
     *
     * @param aPrice             The price of the fare item.
     * @param aCurrency          The currency of the fare item.
     * @param aPurchaseDeepLink  The deep link used to purchase the fare item.
     * @param aTravelClass       The travel class of the fare item.
     * @param aDiscount          True, if the fare is discounted
     */
    public VibeFare(
            @Nullable final Double aPrice,
            @Nullable final String aCurrency,
            @Nullable final Uri aPurchaseDeepLink,
            @Nullable final String aTravelClass,
            @Nullable final Boolean aDiscount) {
        this.price = aPrice;
        this.currency = aCurrency;
        this.purchaseDeepLink = aPurchaseDeepLink;
        this.travelClass = aTravelClass;
        this.discounted = aDiscount;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected VibeFare(Parcel in) {
        // price and discounted are boxed and may be null. readValue and writeValue store a type
        // tag and allow null, which readDouble and writeDouble cannot.
        price = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readString();
        // The deep link is written as a nullable parcelable. Uri's class loader resolves its
        // concrete subclass.
        purchaseDeepLink = in.readParcelable(Uri.class.getClassLoader());
        travelClass = in.readString();
        discounted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order must mirror the parcel constructor: price, currency, link, class, discounted.
        dest.writeValue(price);
        dest.writeString(currency);
        dest.writeParcelable(purchaseDeepLink, flags);
        dest.writeString(travelClass);
        dest.writeValue(discounted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * java.util.Objects exists from API 19, hence the KITKAT requirement on equals and hashCode.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof VibeFare)) {
            return false;
        }

        final VibeFare vibeFare = (VibeFare) obj;

        // Equal only when all five fields match, with two nulls counting as equal. For example,
        // two fares with null price and identical other fields are equal.
        return !Objects.equals(price, vibeFare.price) ||
                !Objects.equals(currency, vibeFare.currency) ||
                !Objects.equals(purchaseDeepLink, vibeFare.purchaseDeepLink) ||
                !Objects.equals(travelClass, vibeFare.travelClass) ||
                !Objects.equals(discounted, vibeFare.discounted) ? false : true;
    }

    /**
     * @return The currency of the fare item.
     */
    @Nullable
    public String getCurrency() {
        return currency;
    }

    /**
     * @return True, if the fare is discounted
     */
    public Boolean getDiscounted() {
        return discounted;
    }

    /**
     * @return The price of the fare item.
     */
    public Double getPrice() {
        return price;
    }

    /**
     * @return The deep link to purchase the fare item.
     */
    @Nullable
    public Uri getPurchaseDeepLink() {
        return purchaseDeepLink;
    }

    /**
     * @return The travel class of the fare item.
     */
    @Nullable
    public String getTravelClass() {
        return travelClass;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal fares hash alike.
        return Objects.hash(price, currency, purchaseDeepLink, travelClass, discounted);
    }
}
