/*
 * Holds one carousel entry: an image resource id, a title, a content text and an optional
 * more-info text. It can be passed between Android components as a Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same order: the int first, then title, content and
 * moreInfo.
 */
package com.cyletec.booking.feature.booking.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class CarouselItem implements Parcelable {

	public static final Creator<CarouselItem> CREATOR = new Creator<CarouselItem>() {

		public CarouselItem createFromParcel(final Parcel in) {
			Intrinsics.checkParameterIsNotNull(in, "in");
			// Reads the fields in the order writeToParcel wrote them; swapping two readString
			// calls would silently swap the texts.
			return new CarouselItem(in.readInt(), in.readString(), in.readString(), in.readString());
		}

		public final CarouselItem[] newArray(final int size) {
			return new CarouselItem[size];
		}
	};
	private final int imgResource;
	private final String title;
	private final String content;
	private final String moreInfo;

	public CarouselItem(final int imgResource, final String title,
			final String content,
			final String moreInfo) {
		// Only title and content are checked; moreInfo may be null.
		Intrinsics.checkParameterIsNotNull(title, "title");
		Intrinsics.checkParameterIsNotNull(content, "content");
		this.imgResource = imgResource;
		this.title = title;
		this.content = content;
		this.moreInfo = moreInfo;
	}

	public int describeContents() {
		return 0;
	}

	public final String getContent() {
		return content;
	}

	public final int getImgResource() {
		return imgResource;
	}

	public final String getMoreInfo() {
		return moreInfo;
	}

	public final String getTitle() {
		return title;
	}

	public void writeToParcel(final Parcel parcel, final int flags) {
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");
		parcel.writeInt(imgResource);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeString(moreInfo);
	}
}
