/*
 * Rebuilds PaymentMethodBundle objects from an Android Parcel and creates typed arrays of them, as
 * Parcelable.Creator requires.
 */
package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for {@link PaymentMethodBundle}.
 */
final class ResultParcelCreator implements Parcelable.Creator<PaymentMethodBundle> {
    @Override
    public PaymentMethodBundle createFromParcel(Parcel source) {
        return new PaymentMethodBundle(source);
    }

    @Override
    public PaymentMethodBundle[] newArray(int size) {
        return new PaymentMethodBundle[size];
    }
}
