/*
 * Represents a price as an integer amount in hundredths of the currency unit plus a currency code,
 * loaded by Gson from the amount and currency keys and passed between components as a Parcelable.
 * getAmountString divides the amount by 100, then prints whole values with no decimals and all
 * others with two. toString puts the currency after that text and getReversedString puts it
 * before.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.math.MathKt;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class UpstreamPrice implements Parcelable {
    @SerializedName("amount")
    private final int amount;
    @SerializedName("currency")
    private final String currency;

    public UpstreamPrice(final int amount, final String currency) {
        Intrinsics.checkParameterIsNotNull(currency, "currency");

        this.amount = amount;
        this.currency = currency;
    }

    public static final Parcelable.Creator<UpstreamPrice> CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<UpstreamPrice> {
        @Override
        public UpstreamPrice createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return new UpstreamPrice(in.readInt(), in.readString());
        }

        @Override
        public UpstreamPrice[] newArray(int size) {
            return new UpstreamPrice[size];
        }
    }

    /**
     * Example: 1250 becomes 12.5, which is not whole, so "%.02f" gives "12.50"; 1200 becomes 12.0,
     * which is whole, so "%.0f" gives "12". String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    private String amountToString(double value) {
        String format;
        if (isIntegerNumber(value)) {
            final StringCompanionObject INSTANCE = StringCompanionObject.INSTANCE;
            format = String.format("%.0f", Arrays.copyOf(new Object[]{value}, 1));
        } else {
            final StringCompanionObject INSTANCE2 = StringCompanionObject.INSTANCE;
            format = String.format("%.02f", Arrays.copyOf(new Object[]{value}, 1));
        }

        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    private boolean isIntegerNumber(double value) {
        // A value within 0.000001 of MathKt.roundToLong(value) counts as whole.
        return Math.abs(value - MathKt.roundToLong(value)) < 0.000001d;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmountString() {
        // Dividing by 100.0 rather than 100 keeps the fractional part; integer division would turn
        // 1250 into 12 and drop the 50.
        return amountToString(amount / 100.0);
    }

    public String getReversedString() {
        return currency + " " + getAmountString();
    }

    @Override
    public String toString() {
        return getAmountString() + " " + currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        dest.writeInt(amount);
        dest.writeString(currency);
    }
}
