/*
 * A VibeFrequency level paired with an optional integer frequency, mapped by Gson from the
 * frequencyType and frequency keys. It is parceled as the level's ordinal followed by the boxed
 * integer, and the parcel constructor reads them back in that order. equals and hashCode both use
 * the same two fields, so equal objects hash alike.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class VibeFrequencyInfo implements Parcelable {
    public static final Creator<VibeFrequencyInfo> CREATOR = new Creator<VibeFrequencyInfo>() {
        @Override
        public VibeFrequencyInfo createFromParcel(Parcel source) {
            return new VibeFrequencyInfo(source);
        }

        @Override
        public VibeFrequencyInfo[] newArray(int size) {
            return new VibeFrequencyInfo[size];
        }
    };

    @NonNull
    @SerializedName("frequencyType")
    private final VibeFrequency frequencyType;

    @SerializedName("frequency")
    @Nullable
    private final Integer frequency;

    public VibeFrequencyInfo(@NonNull final VibeFrequency frequencyType,
            @Nullable final Integer frequency) {
        this.frequencyType = frequencyType;
        this.frequency = frequency;
    }

    /**
     * The ordinal indexes VibeFrequency.values(), so constant order must match between writer and
     * reader. readValue returns null when writeToParcel wrote a null frequency.
     */
    protected VibeFrequencyInfo(@NonNull final Parcel parcel) {
        this.frequencyType = VibeFrequency.values()[parcel.readInt()];
        this.frequency = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison rather than instanceof, so an object of any subclass is never
        // equal to a distinct object.
        if (null == obj || VibeFrequencyInfo.class != obj.getClass()) {
            return false;
        }

        final VibeFrequencyInfo that = (VibeFrequencyInfo) obj;

        // The level is compared by identity, which is exact for enum constants, and the frequency
        // with Objects.equals so two nulls match.
        if (!(frequencyType == that.frequencyType && Objects.equals(frequency, that.frequency))) {
            return false;
        }

        return true;
    }

    @Nullable
    public Integer getFrequency() {
        return frequency;
    }

    @NonNull
    public VibeFrequency getFrequencyType() {
        return frequencyType;
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(frequencyType, frequency);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest,
            final int flags) {
        dest.writeInt(frequencyType.ordinal());
        dest.writeValue(frequency);
    }
}
