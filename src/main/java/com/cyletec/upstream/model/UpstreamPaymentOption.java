/*
 * Holds one saved card or payment method as read from JSON by Gson (the aliasCC, maskedCC,
 * pmethod, expy and expm keys) and passes it between Android components as a Parcelable. The
 * six-argument constructor is the one place fields are set, and both the mask constructor and the
 * parcel Creator call it, so its null checks apply to every instance. writeToParcel and
 * createFromParcel must keep the same order: alias, masked number, method, year, month, then the
 * default flag as an int. Only the default flag can change after construction.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import ch.datatrans.payment.PaymentMethod;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpstreamPaymentOption implements Parcelable {
    @SerializedName("aliasCC")
    private final String aliasCC;
    /**
     * The only mutable field, set by the constructor or setDefaultPaymentMethod and stored in the
     * parcel as 1 or 0.
     */
    private boolean isDefaultPaymentMethod;
    @SerializedName("maskedCC")
    private final String maskedCC;
    @SerializedName("pmethod")
    private final String paymentMethod;
    @SerializedName("expy")
    private final int experiredYear;
    @SerializedName("expm")
    private final int experiredMonth;

    // Default-argument form: bit 0x20 of the mask means isDefault was not given and falls back to false
    public UpstreamPaymentOption(final String aliasCC, String maskedCC, final String paymentMethod, int experedYear, int experiredMonth, boolean isDefault, int defaultsMask, DefaultConstructorMarker marker) {
        this(aliasCC, maskedCC, paymentMethod, experedYear, experiredMonth, (defaultsMask & 0x20) != 0 ? false : isDefault);
    }

    public UpstreamPaymentOption(final String aliasCC, String maskedCC, String paymentMethod, int experedYear, int experiredMonth, boolean isDefault) {
        // A null aliasCC or paymentMethod throws here, while maskedCC is allowed to be null.
        Intrinsics.checkParameterIsNotNull(aliasCC, "aliasCC");
        Intrinsics.checkParameterIsNotNull(paymentMethod, "paymentMethod");

        this.aliasCC = aliasCC;
        this.maskedCC = maskedCC;
        this.paymentMethod = paymentMethod;
        this.experiredYear = experedYear;
        this.experiredMonth = experiredMonth;
        this.isDefaultPaymentMethod = isDefault;
    }

    public static final Parcelable.Creator<UpstreamPaymentOption> CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<UpstreamPaymentOption> {
        @Override
        public UpstreamPaymentOption createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");

            // Reads fields in the same order writeToParcel writes them; any nonzero int becomes
            // true for the default flag, and a null alias or method read back fails the
            // constructor's check.
            return new UpstreamPaymentOption(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt() != 0);
        }

        @Override
        public UpstreamPaymentOption[] newArray(int size) {
            return new UpstreamPaymentOption[size];
        }
    }


    public String getAliasCC() {
        return aliasCC;
    }

    public String getMaskedCC() {
        return maskedCC;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public PaymentMethod getDatatransPaymentMethod() {
        // Maps the stored identifier to the Datatrans PaymentMethod on every call; if the lookup
        // returns null, the check on the next line throws instead of passing null back.
        PaymentMethod paymentMethod = PaymentMethod.getPaymentMethodTypeByIdentifier(this.paymentMethod);
        Intrinsics.checkExpressionValueIsNotNull(paymentMethod, "PaymentMethodType.getPay\u2026Identifier(paymentMethod)");
        return paymentMethod;
    }

    public int getExperiredYear() {
        return experiredYear;
    }

    public int getExperiredMonth() {
        return experiredMonth;
    }

    public boolean isDefaultPaymentMethod() {
        return isDefaultPaymentMethod;
    }

    public void setDefaultPaymentMethod(boolean defaultPaymentMethod) {
        isDefaultPaymentMethod = defaultPaymentMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        dest.writeString(aliasCC);
        dest.writeString(maskedCC);
        dest.writeString(paymentMethod);
        dest.writeInt(experiredYear);
        dest.writeInt(experiredMonth);
        // The boolean goes out as 1 or 0 to match the != 0 test in createFromParcel.
        dest.writeInt(isDefaultPaymentMethod ? 1 : 0);
    }
}
