/*
 * Carries an operator's name, which Gson reads from JSON and which Android passes between
 * components as a Parcelable. Two operators are equal when their names match, and two null names
 * also match.
 */
package com.cyletec.model.domain.mobility;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The company running a {@link MobilityService}.
 */
public class MobilityOperator implements Parcelable {

    @SerializedName("name")
    private final String name;

    protected MobilityOperator(Parcel in) {
        // Reads back the one string that writeToParcel writes. If fields are added, the read order
        // here must follow the write order exactly.
        name = in.readString();
    }

    public MobilityOperator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Uses instanceof, so a subclass instance with the same name also counts as equal. A null
        // name equals only another null name, and hashCode returns 0 for it.
        if (!(object instanceof MobilityOperator)) return false;
        return Objects.equals(name, ((MobilityOperator) object).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    public static final Creator<MobilityOperator> CREATOR = new Creator<MobilityOperator>() {
        @Override
        public MobilityOperator createFromParcel(Parcel in) {
            return new MobilityOperator(in);
        }

        @Override
        public MobilityOperator[] newArray(int size) {
            return new MobilityOperator[size];
        }
    };
}
