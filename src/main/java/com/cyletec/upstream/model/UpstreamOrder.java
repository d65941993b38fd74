/*
 * Holds one order record whose fields Gson fills from matching JSON keys and which Android passes
 * between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * same fields in the same order, with a presence flag for the optional price and provider info.
 * The detail object's runtime type drives behaviour: a rental detail feeds the display date from
 * the creation time and the monitoring check, while a mobility reservation detail feeds the
 * display date from its start time and the future and active checks. Only providerInfo can change
 * after construction, through its setter.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.utils.DateTimeKt;
import com.google.gson.annotations.SerializedName;

import kotlin.NotImplementedError;

import java.util.Date;

public final class UpstreamOrder implements Parcelable {

    /**
     * the id of the order
     */
    @SerializedName("orderId")
    private final String orderId;

    /**
     * the state of the order
     */
    @SerializedName("state")
    private final UpstreamOrderState state;

    /**
     * the type of the order
     */
    @SerializedName("orderType")
    private final UpstreamOrderType orderType;

    /**
     * failure reason or any external information
     */
    @SerializedName("reason")
    private final String reason;

    /**
     * order creation date
     */
    @SerializedName("createdAt")
    private final String createdAt;

    /**
     * order update date
     */
    @SerializedName("updatedAt")
    private final String updatedAt;

    /**
     * provider id
     */
    @SerializedName("providerId")
    private final String providerId;

    /**
     * the reference id of the order at the provider's backend
     */
    @SerializedName("providerOrderReference")
    private final String providerOrderReference;

    /**
     *  order price
     */
    @SerializedName("price")
    private final UpstreamPrice price;

    /**
     * further details about the order, specific to the order type
     */
    @SerializedName("details")
    private final UpstreamOrderDetail rentalDetails;

    /**
     * associated provider information
     */
    private UpstreamProviderInfo providerInfo;

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the read order in CREATOR, so adding or moving a field means
        // changing both; writeString also carries null strings through the round trip.
        dest.writeString(orderId);
        // Enums travel by constant name, so state and orderType must be non-null here, and
        // renaming a constant breaks reading parcels written under the old name.
        dest.writeString(state.name());
        dest.writeString(orderType.name());
        dest.writeString(reason);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(providerId);
        dest.writeString(providerOrderReference);
        // An int flag of 1 or 0 comes before the price so the reader knows whether price fields
        // follow; without it a null price could not be told apart from the next field.
        if (price != null) {
            dest.writeInt(1);
            price.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }

        // writeParcelable records the class name and handles null itself, so the detail needs no
        // separate presence flag.
        dest.writeParcelable(rentalDetails, flags);

        // Same 1 or 0 presence flag as the price, because providerInfo may never have been set.
        if (providerInfo != null) {
            dest.writeInt(1);
            providerInfo.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<UpstreamOrder> CREATOR = new Creator<UpstreamOrder>() {
        @Override
        public UpstreamOrder createFromParcel(Parcel in) {
            // Reads back in exactly the order writeToParcel wrote; Enum.valueOf throws if a stored
            // name matches no constant.
            return new UpstreamOrder(
                    in.readString(),
                    Enum.valueOf(UpstreamOrderState.class, in.readString()),
                    Enum.valueOf(UpstreamOrderType.class, in.readString()),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() != 0 ? (UpstreamPrice) UpstreamPrice.CREATOR.createFromParcel(in) : null, // order price
                    in.readParcelable(UpstreamOrder.class.getClassLoader()),
                    in.readInt() != 0 ? (UpstreamProviderInfo) UpstreamProviderInfo.CREATOR.createFromParcel(in) : null
            );
        }

        @Override
        public UpstreamOrder[] newArray(int size) {
            return new UpstreamOrder[size];
        }
    };

    public UpstreamOrder(
            String orderId,
            UpstreamOrderState state,
            UpstreamOrderType orderType,
            String reason,
            String createdAt,
            String updatedAt,
            String providerId,
            String providerOrderReference,
            UpstreamPrice price,
            UpstreamOrderDetail rentalDetails,
            UpstreamProviderInfo providerInfo
    ) {
        this.orderId = orderId;
        this.state = state;
        this.orderType = orderType;
        this.reason = reason;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.providerId = providerId;
        this.providerOrderReference = providerOrderReference;
        this.price = price;
        this.rentalDetails = rentalDetails;
        this.providerInfo = providerInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public UpstreamOrderState getState() {
        return state;
    }

    /**
     * For reservations this is the start time of the reservation, for rentals it is the creation
     * date of the order.
     */
    public Date getDisplayDate() {
        String displayDateStr;
        // Picks the date string by detail type, a rental using createdAt and a reservation its
        // start time; any other type, including a null detail, throws NotImplementedError, so
        // callers may only use this for those two types.
        if (rentalDetails instanceof UpstreamRental) {
            displayDateStr = createdAt;
        } else if (rentalDetails instanceof MobilityReservationDetail) {
            displayDateStr = ((MobilityReservationDetail) rentalDetails).getStartTime();
        } else {
            throw new NotImplementedError("");
        }

        return DateTimeKt.toDate(displayDateStr);
    }

    public UpstreamOrderType getOrderType() {
        return orderType;
    }

    public String getReason() {
        return reason;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderOrderReference() {
        return providerOrderReference;
    }

    public UpstreamPrice getPrice() {
        return price;
    }

    public UpstreamOrderDetail getRentalDetails() {
        return rentalDetails;
    }

    public UpstreamProviderInfo getProviderInfo() {
        return providerInfo;
    }

    /**
     * providerInfo is the only non-final field, so it can be attached to an already built order
     * without creating a new one.
     */
    public void setProviderInfo(final UpstreamProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    public boolean isAbleToMonitoring() {
        // True only for a rental detail whose isInRidingState reports true; reservations and null
        // details give false.
        return rentalDetails != null
                && rentalDetails instanceof UpstreamRental && ((UpstreamRental) rentalDetails).isInRidingState();
    }

    public boolean isMobilityReservation() {
        return rentalDetails instanceof MobilityReservationDetail;
    }

    public boolean isReservationFuture() {
        // Anything other than a reservation is never in the future, and this check also makes the
        // cast below succeed.
        if (!isMobilityReservation()) {
            return false;
        }
        MobilityReservationDetail reservationDetail = (MobilityReservationDetail) rentalDetails;
        Date startDate = reservationDetail != null && reservationDetail.getStartTime() != null
                ? DateTimeKt.toDate(reservationDetail.getStartTime())
                : null;
        // Compared with the current time at each call: a start one hour ahead gives true, while a
        // start already passed or missing gives false.
        return startDate != null && startDate.after(new Date());
    }

    public boolean isActiveReservation() {
        // Unlike isReservationFuture, the type check is folded into the cast, yielding null for
        // any other detail type.
        MobilityReservationDetail reservationDetail = rentalDetails instanceof MobilityReservationDetail
                ? (MobilityReservationDetail) rentalDetails
                : null;

        if (reservationDetail != null && reservationDetail.getStartTime() != null) {
            Date date = DateTimeKt.toDate(reservationDetail.getStartTime());
            // Strictly before now, so a start at exactly the current millisecond counts as neither
            // future nor active; a start ten minutes ago gives true, and an unparsed null date
            // gives false.
            return date != null && date.before(new Date());
        }

        return false;
    }
}
