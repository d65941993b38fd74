package com.cyletec.upstream.model;

import android.os.Parcelable;

/**
 * Base type for the type-specific details of an order, e.g. {@link UpstreamRental} or
 * {@link MobilityReservationDetail}.
 */
public interface UpstreamOrderDetail extends Parcelable {

}
