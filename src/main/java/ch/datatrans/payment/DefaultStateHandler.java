/*
 * Rebuilds each TransactionInfo from a parcel by passing the parcel to TransactionInfo's Parcel
 * constructor.
 */
package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for {@link TransactionInfo}.
 */
final class DefaultStateHandler implements Parcelable.Creator<TransactionInfo> {
    @Override
    public TransactionInfo createFromParcel(Parcel source) {
        return new TransactionInfo(source);
    }

    @Override
    public TransactionInfo[] newArray(int size) {
        // All entries start as null.
        return new TransactionInfo[size];
    }
}
