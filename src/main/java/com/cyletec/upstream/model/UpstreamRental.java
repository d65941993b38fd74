/*
 * Holds one rental as Gson reads it from JSON keys and lets Android components pass it around as a
 * Parcelable. Start and finish times stay as strings and become epoch milliseconds only when
 * asked, through DateTimeKt.toDate. The ride length comes from those two values. writeToParcel and
 * Creator.createFromParcel must keep the same field order: vehicleName, startedAtLocation, a 0/1
 * flag with an optional finishedAtLocation, startedAt, finishedAt, the state name, then vehicleId.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.utils.DateTimeKt;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class UpstreamRental implements UpstreamOrderDetail {

    /**
     * Android looks this field up by the name CREATOR when it rebuilds a rental from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UpstreamRental.Creator();
    @SerializedName("vehicleName")
    private final String vehicleName;
    @SerializedName("startedAtLocation")
    private final UpstreamLocation startedAtLocation;
    @SerializedName("finishedAtLocation")
    private final UpstreamLocation finishedAtLocation;
    @SerializedName("startedAt")
    private final String startedAt;
    @SerializedName("finishedAt")
    private final String finishedAt;
    @SerializedName("state")
    private final UpstreamRentalState state;
    @SerializedName("vehicleId")
    private final String vehicleId;

    @Override
    public int describeContents() { return 0; }

    /**
     * Yields null while there is no finishedAt, or when toDate returns null for it, so callers can
     * tell that no end time is known.
     */
    public final Long getEndRidingTimeInMillis() {
        String finishedAt = this.finishedAt;
        if(finishedAt != null) {
            Date date = DateTimeKt.toDate(finishedAt);
            if(date != null) {
                return date.getTime();
            }
        }
        return null;
    }

    public final String getFinishedAt() {
        return this.finishedAt;
    }

    public final UpstreamLocation getFinishedAtLocation() {
        return this.finishedAtLocation;
    }

    /**
     * Absolute gap between end and start in milliseconds, for example 10:00:00 to 10:15:30 gives
     * 930000. It is null whenever getEndRidingTimeInMillis is null, and an end earlier than the
     * start still gives a positive number.
     */
    public final Long getRidingDuration() {
        Number number = this.getEndRidingTimeInMillis();
        return (number != null ? Long.valueOf(Math.abs(number.longValue() - this.getStartRidingTimeInMillis())) : null);
    }

    public final long getStartRidingTimeInMillis() {
        return DateTimeKt.toDate(this.startedAt).getTime();
    }

    public final String getStartedAt() {
        return this.startedAt;
    }

    public final UpstreamLocation getStartedAtLocation() {
        return this.startedAtLocation;
    }

    public final UpstreamRentalState getState() {
        return this.state;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleName() {
        return this.vehicleName;
    }

    /**
     * Only RUNNING counts as riding; every other UpstreamRentalState gives false.
     */
    public final boolean isInRidingState() {
        return this.state == UpstreamRentalState.RUNNING;
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.vehicleName);
        this.startedAtLocation.writeToParcel(parcel, 0);
        // A nullable location is written as a presence flag, 1 then the location or just 0, so the
        // reader knows whether to read a location next.
        Parcelable object = this.finishedAtLocation;
        if(object != null) {
            parcel.writeInt(1);
            object.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(this.startedAt);
        parcel.writeString(this.finishedAt);
        // The state travels by its constant name and comes back through Enum.valueOf, so writer
        // and reader must share the same constant names.
        parcel.writeString(this.state.name());
        parcel.writeString(this.vehicleId);
    }

    /**
     * All fields are required except finishedAtLocation and finishedAt, which may be null.
     */
    public UpstreamRental(String vehicleName, UpstreamLocation startedAtLocation, UpstreamLocation finishedAtLocation, String startedAt, String finishedAt, UpstreamRentalState state, String vehicleId) {
        Intrinsics.checkParameterIsNotNull(vehicleName, "vehicleName");
        Intrinsics.checkParameterIsNotNull(startedAtLocation, "startedAtLocation");
        Intrinsics.checkParameterIsNotNull(startedAt, "startedAt");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
        this.vehicleName = vehicleName;
        this.startedAtLocation = startedAtLocation;
        this.finishedAtLocation = finishedAtLocation;
        this.startedAt = startedAt;
        this.finishedAt = finishedAt;
        this.state = state;
        this.vehicleId = vehicleId;
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Java evaluates the arguments left to right, so the reads run in the order
            // writeToParcel wrote them. The flag from readInt decides whether a finish location is
            // read.
            return new UpstreamRental(parcel.readString(), (UpstreamLocation)UpstreamLocation.CREATOR.createFromParcel(parcel), ((parcel.readInt() != 0) ? (UpstreamLocation)UpstreamLocation.CREATOR.createFromParcel(parcel) : null), parcel.readString(), parcel.readString(), Enum.valueOf(UpstreamRentalState.class, parcel.readString()), parcel.readString());
        }

        @Override
        public final Object[] newArray(int n) {
            // Array factory the Parcelable contract needs for typed arrays of rentals.
            return new UpstreamRental[n];
        }
    }
}
