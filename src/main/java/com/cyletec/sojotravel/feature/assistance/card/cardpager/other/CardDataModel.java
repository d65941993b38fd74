/*
 * Holds a card data item and two flags and makes them Parcelable. writeToParcel writes the item,
 * then each flag as an int, and Creator reads them back in that same order to rebuild the model.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.assistance.models.CardDataItem;

import kotlin.jvm.internal.Intrinsics;

public final class CardDataModel implements Parcelable {
  public static final Parcelable.Creator CREATOR = new Creator();

  private final CardDataItem data;

  private final boolean isDoorToX;

  private final boolean isFirstCard;

  public CardDataModel(CardDataItem data, boolean isDoorToX, boolean isFirstCard) {
    Intrinsics.checkParameterIsNotNull(data, "data");
    this.data = data;
    this.isDoorToX = isDoorToX;
    this.isFirstCard = isFirstCard;
  }

  public final CardDataItem getData() {
    return data;
  }

  public final boolean isDoorToX() {
    return isDoorToX;
  }

  public final boolean isFirstCard() {
    return isFirstCard;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    parcel.writeParcelable(data, flags);
    // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true. The order
    // item, isDoorToX, isFirstCard must stay identical on both sides.
    parcel.writeInt((isDoorToX) ? 1 : 0);
    parcel.writeInt((isFirstCard) ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Creator implements Parcelable.Creator<CardDataModel> {
    @Override
    public CardDataModel createFromParcel(Parcel in) {
      Intrinsics.checkParameterIsNotNull(in, "in");
      // Java evaluates arguments left to right, so the first readInt lands on isDoorToX and the
      // second on isFirstCard. A null item read here fails the constructor's null check.
      CardDataModel model = new CardDataModel((CardDataItem)in.readParcelable(CardDataModel.class.getClassLoader()), in.readInt() != 0, in.readInt() != 0);
      return model;
    }

    @Override
    public CardDataModel[] newArray(int size) {
      return new CardDataModel[size];
    }
  }
}
